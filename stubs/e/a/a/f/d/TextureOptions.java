/* A plain stand-in of the engine's texture options under its plain name (TextureOptions.h is d_2.h). */
package e.a.a.f.d;

public class TextureOptions extends d_2 {
}

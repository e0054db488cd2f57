/* A plain stand-in of the engine's bitmap texture atlas under its plain name. */
package e.a.a.f.d.e.c;

public class BitmapTextureAtlas extends a_2 {
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final e.a.a.f.d.d_2 pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}
}

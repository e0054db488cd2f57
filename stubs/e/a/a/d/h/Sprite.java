/* A plain stand-in of the engine's sprite under its plain name. */
package e.a.a.d.h;

public class Sprite extends c_2 {
	public Sprite(final float pX, final float pY, final e.a.a.f.d.h.b_2 pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}

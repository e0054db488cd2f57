/* A plain stand-in of the engine's sprite group (a batch of sprites on one texture): an entity holding sprites. */
package e.a.a.d.h.e;

public class c_2 extends e.a.a.d.a_2 {
	public c_2(final e.a.a.f.d.a_2 pTexture, final int pCapacity) {
		super(0, 0);
	}

	public void attachChild(final e.a.a.d.h.b_2 pSprite) {
		super.attachChild((e.a.a.d.b_2) pSprite);
	}
}

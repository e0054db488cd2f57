/* A plain stand-in of the engine's sprite: a texture region at a position, sized like the region unless given. */
package e.a.a.d.h;

public class c_2 extends b_2 {
	private final e.a.a.f.d.h.b_2 mTextureRegion;

	public c_2(final float pX, final float pY, final e.a.a.f.d.h.b_2 pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public c_2(final float pX, final float pY, final float pWidth, final float pHeight, final e.a.a.f.d.h.b_2 pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	public e.a.a.f.d.h.b_2 getTextureRegion() {
		return mTextureRegion;
	}

	/** Rendering hook; nothing is drawn here. */
	protected void applyRotation(final javax.microedition.khronos.opengles.GL10 pGL) {
	}
}

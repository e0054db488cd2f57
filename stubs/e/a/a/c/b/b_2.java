/*
 * A plain stand-in of the engine's camera: the visible part of the scene (a centre and a size) and the HUD
 * shown on it.
 */
package e.a.a.c.b;

public class b_2 {
	private final float mWidth, mHeight;
	private float mCenterX, mCenterY;
	private e.a.a.c.b.e.a_2 mHUD;

	public b_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	/** Centre x. */
	public float l() {
		return mCenterX;
	}

	/** Centre y. */
	public float m() {
		return mCenterY;
	}

	/** Sets the centre. */
	public void A(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public float getMinX() {
		return mCenterX - mWidth / 2;
	}

	public float getMinY() {
		return mCenterY - mHeight / 2;
	}

	public e.a.a.c.b.e.a_2 getHUD() {
		return mHUD;
	}

	public void setHUD(final e.a.a.c.b.e.a_2 pHUD) {
		mHUD = pHUD;
	}
}

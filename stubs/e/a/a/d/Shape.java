/*
 * A plain stand-in of the engine's rectangular shape base (sprites, rectangles, texts): a size, a base size and
 * a hit test in scene coordinates. Scale and rotation centres start at the middle of the shape.
 */
package e.a.a.d;

public abstract class Shape extends a_2 implements e.a.a.d.g.a_2, e.a.a.d.f.b_2.c_2 {
	private final float mBaseWidth, mBaseHeight;
	private float mWidth, mHeight;
	private boolean mCullingEnabled;

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mScaleCenterX = mRotationCenterX = pWidth / 2;
		mScaleCenterY = mRotationCenterY = pHeight / 2;
	}

	public float getBaseWidth() {
		return mBaseWidth;
	}

	public float getBaseHeight() {
		return mBaseHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return getWidth() * getScaleX();
	}

	public float getHeightScaled() {
		return getHeight() * getScaleY();
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public boolean isCullingEnabled() {
		return mCullingEnabled;
	}

	public void setCullingEnabled(final boolean pCullingEnabled) {
		mCullingEnabled = pCullingEnabled;
	}

	/** Rendering only; nothing is drawn here. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Scene coordinates; honours the position, scale and rotation of this shape and of all its parents. */
	public boolean contains(final float pX, final float pY) {
		final float[] p = convertSceneToLocalCoordinates(pX, pY);
		return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
	}

	public boolean onAreaTouched(final e.a.a.e.a.a_2 pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Whether the scene-space bounding boxes of the two shapes overlap. */
	public boolean collidesWith(final e.a.a.d.g.a_2 pOther) {
		final float[] a = bounds(this, getWidth(), getHeight());
		final float[] b = bounds((a_2) pOther, pOther.getWidth(), pOther.getHeight());
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	private static float[] bounds(final a_2 pEntity, final float pWidth, final float pHeight) {
		final float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < 4; i++) {
			final float[] p = pEntity.convertLocalToSceneCoordinates(i % 2 == 0 ? 0 : pWidth, i < 2 ? 0 : pHeight);
			box[0] = Math.min(box[0], p[0]);
			box[1] = Math.min(box[1], p[1]);
			box[2] = Math.max(box[2], p[0]);
			box[3] = Math.max(box[3], p[1]);
		}
		return box;
	}
}

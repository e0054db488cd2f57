/*
 * A plain stand-in of the engine's entity: a tree node with position, scale, rotation, colour, alpha and
 * visibility, its registered modifiers and its children. No drawing. onUpdate(seconds) runs the modifiers and
 * then the children, every frame, unless setIgnoreUpdate(true).
 */
package e.a.a.d;

import e.a.a.d.d.j;

import java.util.ArrayList;

public class a_2 implements b_2 {
	private a_2 mParent;
	private ArrayList<a_2> mChildren;
	private ArrayList<j> mModifiers;
	private final float mInitialX, mInitialY;
	private float mX, mY;
	private float mScaleX = 1, mScaleY = 1;
	float mScaleCenterX, mScaleCenterY;
	private float mRotation;
	float mRotationCenterX, mRotationCenterY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate;

	public a_2(final float pX, final float pY) {
		mInitialX = mX = pX;
		mInitialY = mY = pY;
	}

	// ---- tree ----

	/** A child already here stays where it is; a child of another parent is moved here. */
	public void attachChild(final b_2 pEntity) {
		addChild((a_2) pEntity, -1);
	}

	public boolean attachChild(final b_2 pEntity, final int pIndex) {
		return addChild((a_2) pEntity, pIndex);
	}

	private boolean addChild(final a_2 pChild, final int pIndex) {
		if (pChild.mParent == this) {
			return false;
		}
		if (pChild.mParent != null) {
			pChild.mParent.removeChild(pChild);
		}
		if (mChildren == null) {
			mChildren = new ArrayList<a_2>();
		}
		if (pIndex < 0) {
			mChildren.add(pChild);
		} else {
			mChildren.add(pIndex, pChild);
		}
		pChild.mParent = this;
		pChild.onAttached();
		return true;
	}

	private void removeChild(final a_2 pChild) {
		mChildren.remove(pChild);
		pChild.mParent = null;
		pChild.onDetached();
	}

	public boolean detachChild(final b_2 pEntity) {
		final a_2 child = (a_2) pEntity;
		if (child.mParent != this) {
			return false;
		}
		removeChild(child);
		return true;
	}

	public void detachChildren() {
		if (mChildren == null || mChildren.isEmpty()) {
			return;
		}
		final a_2[] children = mChildren.toArray(new a_2[mChildren.size()]);
		mChildren.clear();
		for (a_2 child : children) {
			child.mParent = null;
			child.onDetached();
		}
	}

	/** Without a parent this does nothing and returns false. */
	public boolean detachSelf() {
		if (mParent == null) {
			return false;
		}
		mParent.removeChild(this);
		return true;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public b_2 getParent() {
		return mParent;
	}

	public void onAttached() {
	}

	public void onDetached() {
	}

	// ---- update ----

	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the registered modifiers, dropping finished ones that ask for it, then updates the children. Both
	 * lists may change while this runs: a modifier or child removed meanwhile is skipped, one added meanwhile
	 * waits for the next frame.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mModifiers != null && !mModifiers.isEmpty()) {
			final j[] modifiers = mModifiers.toArray(new j[mModifiers.size()]);
			for (j modifier : modifiers) {
				if (mModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
						mModifiers.remove(modifier);
					}
				}
			}
		}
		if (mChildren != null && !mChildren.isEmpty()) {
			final a_2[] children = mChildren.toArray(new a_2[mChildren.size()]);
			for (a_2 child : children) {
				if (child.mParent == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	/** The same instance is held once; registering it again while it is registered changes nothing. */
	public void registerEntityModifier(final j pModifier) {
		if (mModifiers == null) {
			mModifiers = new ArrayList<j>(4);
		}
		if (!mModifiers.contains(pModifier)) {
			mModifiers.add(pModifier);
		}
	}

	public boolean unregisterEntityModifier(final j pModifier) {
		return mModifiers != null && mModifiers.remove(pModifier);
	}

	public void clearEntityModifiers() {
		if (mModifiers != null) {
			mModifiers.clear();
		}
	}

	/** Back to the constructor position, no rotation, scale 1, full colour and alpha, visible, modifiers rewound. */
	public void reset() {
		mX = mInitialX;
		mY = mInitialY;
		mScaleX = mScaleY = 1;
		mRotation = 0;
		mRed = mGreen = mBlue = mAlpha = 1;
		mVisible = true;
		mIgnoreUpdate = false;
		if (mModifiers != null) {
			for (j modifier : mModifiers) {
				modifier.reset();
			}
		}
	}

	// ---- properties ----

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getInitialX() {
		return mInitialX;
	}

	public float getInitialY() {
		return mInitialY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(final float pScale) {
		mScaleX = mScaleY = pScale;
	}

	/** Sets both fields directly (subclasses route setScale(float)/setScaleX/setScaleY through this). */
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	public void setScaleCenter(final float pX, final float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	/** Degrees, clockwise on screen. */
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getRotationCenterX() {
		return mRotationCenterX;
	}

	public float getRotationCenterY() {
		return mRotationCenterY;
	}

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	// ---- coordinates ----
	// Local to parent: scale about the scale centre, then rotate about the rotation centre, then move by (x, y).

	/** Scene (root) coordinates to this entity's own coordinates, through all parents. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = mParent != null ? mParent.convertSceneToLocalCoordinates(pX, pY) : new float[] { pX, pY };
		float x = p[0] - mX, y = p[1] - mY;
		if (mRotation != 0) {
			final double r = Math.toRadians(-mRotation);
			final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		p[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		p[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
		return p;
	}

	/** This entity's own coordinates to scene (root) coordinates, through all parents. */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX, y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		if (mRotation != 0) {
			final double r = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		x += mX;
		y += mY;
		return mParent != null ? mParent.convertLocalToSceneCoordinates(x, y) : new float[] { x, y };
	}
}

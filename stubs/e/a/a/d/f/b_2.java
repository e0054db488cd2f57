/*
 * A plain stand-in of the engine's scene: the root entity of a screen, with touch areas and a scene touch
 * listener. onSceneTouchEvent offers a touch to the registered areas whose contains(x, y) is true (oldest first,
 * or newest first after setOnAreaTouchTraversalFrontToBack()), each with its local coordinates, until one
 * returns true; then to the listener. With binding on, the area (or the listener) that took the press gets the
 * moves and the release that follow, wherever they are.
 */
package e.a.a.d.f;

import java.util.ArrayList;

public class b_2 extends e.a.a.d.a_2 {
	/** Scene touch listener. */
	public interface b_3 {
		boolean onSceneTouchEvent(b_2 pScene, e.a.a.e.a.a_2 pSceneTouchEvent);
	}

	/** Touch area. */
	public interface c_2 {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(e.a.a.e.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ArrayList<c_2> mTouchAreas = new ArrayList<c_2>();
	private b_3 mOnSceneTouchListener;
	private boolean mFrontToBack, mTouchAreaBinding, mListenerBinding, mListenerBound;
	private c_2 mBoundTouchArea;
	private e.a.a.d.f.c.e_2 mBackground;

	public b_2() {
		super(0, 0);
	}

	/** Rendering only. */
	public void setBackground(final e.a.a.d.f.c.e_2 pBackground) {
		mBackground = pBackground;
	}

	/** An area already registered is not added twice. */
	public void registerTouchArea(final c_2 pTouchArea) {
		if (!mTouchAreas.contains(pTouchArea)) {
			mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(final c_2 pTouchArea) {
		if (mBoundTouchArea == pTouchArea) {
			mBoundTouchArea = null;
		}
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final b_3 pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mFrontToBack = true;
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		mTouchAreaBinding = pEnabled;
		mBoundTouchArea = null;
	}

	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) {
		mListenerBinding = pEnabled;
		mListenerBound = false;
	}

	/** No child scenes are used, so there is nothing to go back from here. */
	public void back() {
	}

	public boolean onSceneTouchEvent(final e.a.a.e.a.a_2 pEvent) {
		final float x = pEvent.d(), y = pEvent.e();
		if (pEvent.f()) {
			mBoundTouchArea = null;
			mListenerBound = false;
		} else {
			if (mBoundTouchArea != null) {
				final c_2 area = mBoundTouchArea;
				if (pEvent.h()) {
					mBoundTouchArea = null;
				}
				if (touchArea(area, pEvent, x, y)) {
					return true;
				}
			}
			if (mListenerBound) {
				if (pEvent.h()) {
					mListenerBound = false;
				}
				return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
			}
		}
		final c_2[] areas = mTouchAreas.toArray(new c_2[mTouchAreas.size()]);
		for (int n = 0; n < areas.length; n++) {
			final c_2 area = areas[mFrontToBack ? areas.length - 1 - n : n];
			if (area.contains(x, y) && touchArea(area, pEvent, x, y)) {
				if (mTouchAreaBinding && pEvent.f()) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent)) {
			if (mListenerBinding && pEvent.f()) {
				mListenerBound = true;
			}
			return true;
		}
		return false;
	}

	private static boolean touchArea(final c_2 pArea, final e.a.a.e.a.a_2 pEvent, final float pX, final float pY) {
		if (pArea instanceof e.a.a.d.a_2) {
			final float[] local = ((e.a.a.d.a_2) pArea).convertSceneToLocalCoordinates(pX, pY);
			return pArea.onAreaTouched(pEvent, local[0], local[1]);
		}
		return pArea.onAreaTouched(pEvent, pX, pY);
	}
}

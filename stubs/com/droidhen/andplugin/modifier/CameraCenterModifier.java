// A small working replacement of the plugin's camera modifier: moves the camera centre in a
// straight line from where it is when the modifier starts to (x, y) over the given seconds.
package com.droidhen.andplugin.modifier;

import java.util.ArrayList;

public class CameraCenterModifier implements e.a.a.d.d.j {

	private final float mDuration, mToX, mToY;
	private final e.a.a.c.b.b_2 mCamera;
	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>();
	private float mFromX, mFromY, mElapsed;
	private boolean mStarted, mFinished, mRemoveWhenFinished = true;

	public CameraCenterModifier(float seconds, e.a.a.c.b.b_2 camera, float x, float y) {
		mDuration = seconds;
		mCamera = camera;
		mToX = x;
		mToY = y;
	}

	@Override
	public float onUpdate(float seconds, e.a.a.d.b_2 entity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			mFromX = mCamera.l();
			mFromY = mCamera.m();
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierStarted(null, entity);
			}
		}
		float used = Math.min(seconds, mDuration - mElapsed);
		mElapsed += used;
		float t = mElapsed >= mDuration ? 1 : mElapsed / mDuration;
		mCamera.A(mFromX + (mToX - mFromX) * t, mFromY + (mToY - mFromY) * t);
		if (t == 1) {
			mFinished = true;
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierFinished(null, entity);
			}
		}
		return used;
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new CameraCenterModifier(mDuration, mCamera, mToX, mToY);
	}

	@Override
	public float getDuration() { return mDuration; }

	@Override
	public float getSecondsElapsed() { return mElapsed; }

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public boolean isRemoveWhenFinished() { return mRemoveWhenFinished; }

	@Override
	public void setRemoveWhenFinished(boolean remove) { mRemoveWhenFinished = remove; }

	@Override
	public void addModifierListener(e.a.a.i.m.h.c_2<e.a.a.d.b_2> listener) { mListeners.add(listener); }

	@Override
	public boolean removeModifierListener(e.a.a.i.m.h.c_2<e.a.a.d.b_2> listener) { return mListeners.remove(listener); }
}

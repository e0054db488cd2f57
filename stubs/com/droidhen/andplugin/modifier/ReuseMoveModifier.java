// A small working replacement of the plugin's reusable move modifier: moves the entity in a
// straight line to (x, y); the start is read from the entity when the move begins (again after
// reset), and the duration is the distance times secondsPerPixel.
package com.droidhen.andplugin.modifier;

import java.util.ArrayList;

public class ReuseMoveModifier implements e.a.a.d.d.j {

	private final float mToX, mToY, mSecondsPerPixel;
	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>();
	private float mFromX, mFromY, mDuration, mElapsed;
	private boolean mStarted, mFinished, mRemoveWhenFinished = true;

	public ReuseMoveModifier(float x, float y, float secondsPerPixel) {
		mToX = x;
		mToY = y;
		mSecondsPerPixel = secondsPerPixel;
	}

	@Override
	public float onUpdate(float seconds, e.a.a.d.b_2 entity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			mFromX = entity.getX();
			mFromY = entity.getY();
			mDuration = (float) Math.hypot(mToX - mFromX, mToY - mFromY) * mSecondsPerPixel;
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierStarted(null, entity);
			}
		}
		float used = Math.min(seconds, mDuration - mElapsed);
		mElapsed += used;
		float t = mElapsed >= mDuration ? 1 : mElapsed / mDuration;
		entity.setPosition(mFromX + (mToX - mFromX) * t, mFromY + (mToY - mFromY) * t);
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
		return new ReuseMoveModifier(mToX, mToY, mSecondsPerPixel);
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

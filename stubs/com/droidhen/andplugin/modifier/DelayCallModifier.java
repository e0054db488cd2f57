// A small working replacement of the plugin's delay-call modifier: runs the task once when the
// delay has elapsed, then finishes.
package com.droidhen.andplugin.modifier;

import java.util.ArrayList;

public class DelayCallModifier implements e.a.a.d.d.j {

	private final float mDelay;
	private final Runnable mTask;
	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>();
	private float mElapsed;
	private boolean mStarted, mFinished, mRemoveWhenFinished = true;

	public DelayCallModifier(float seconds, Runnable task) {
		mDelay = seconds;
		mTask = task;
	}

	@Override
	public float onUpdate(float seconds, e.a.a.d.b_2 entity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierStarted(null, entity);
			}
		}
		float used = Math.min(seconds, mDelay - mElapsed);
		mElapsed += used;
		if (mElapsed >= mDelay) {
			mFinished = true;
			mTask.run();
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
		return new DelayCallModifier(mDelay, mTask);
	}

	@Override
	public float getDuration() { return mDelay; }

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

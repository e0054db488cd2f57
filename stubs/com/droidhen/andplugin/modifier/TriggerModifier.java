// A small working replacement of the plugin's trigger modifier: polls a condition every update,
// runs the task once when it holds and finishes then, or finishes without the task after
// maxSeconds.
package com.droidhen.andplugin.modifier;

import java.util.ArrayList;

public class TriggerModifier implements e.a.a.d.d.j {

	private final float mMaxSeconds;
	private final TriggerCondition mCondition;
	private final Runnable mTask;
	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>();
	private float mElapsed;
	private boolean mStarted, mFinished, mRemoveWhenFinished = true;

	public TriggerModifier(float maxSeconds, TriggerCondition condition, Runnable task) {
		mMaxSeconds = maxSeconds;
		mCondition = condition;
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
		mElapsed += seconds;
		boolean fired = mCondition.satisfied();
		if (fired || mElapsed >= mMaxSeconds) {
			mFinished = true;
			if (fired) {
				mTask.run();
			}
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierFinished(null, entity);
			}
		}
		return seconds;
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new TriggerModifier(mMaxSeconds, mCondition, mTask);
	}

	@Override
	public float getDuration() { return mMaxSeconds; }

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

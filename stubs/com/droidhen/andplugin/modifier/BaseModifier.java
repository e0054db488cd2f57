// A small working replacement of the plugin's modifier bookkeeping, shared by its modifiers: elapsed
// time, listeners (told with a null modifier argument), start and finish. Copies get no listeners.
package com.droidhen.andplugin.modifier;

import java.util.ArrayList;

abstract class BaseModifier implements e.a.a.d.d.j {

	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>();
	float mElapsed;
	private boolean mStarted, mFinished, mRemoveWhenFinished = true;

	/** Called once when the modifier first runs after construction or reset(). */
	void onStart(e.a.a.d.b_2 entity) {
	}

	/** Advances the modifier; returns the seconds used and calls finish() on its last step. */
	abstract float step(float seconds, e.a.a.d.b_2 entity);

	/** Moves from (fromX, fromY) towards (toX, toY) over duration; returns the seconds used. */
	float move(float seconds, float duration, float fromX, float fromY, float toX, float toY, e.a.a.d.b_2 entity) {
		float used = Math.min(seconds, duration - mElapsed);
		mElapsed += used;
		float t = mElapsed >= duration ? 1 : mElapsed / duration;
		moveTo(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t, entity);
		if (t == 1) {
			finish(entity);
		}
		return used;
	}

	void moveTo(float x, float y, e.a.a.d.b_2 entity) {
	}

	@Override
	public float onUpdate(float seconds, e.a.a.d.b_2 entity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStart(entity);
			for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
				l.onModifierStarted(null, entity);
			}
		}
		return step(seconds, entity);
	}

	void finish(e.a.a.d.b_2 entity) {
		mFinished = true;
		for (e.a.a.i.m.h.c_2<e.a.a.d.b_2> l : new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(mListeners)) {
			l.onModifierFinished(null, entity);
		}
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}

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

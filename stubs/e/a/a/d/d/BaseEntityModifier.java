/*
 * A plain stand-in of the engine's modifier base: duration, elapsed time, listeners (told with a null modifier
 * argument), start and finish. A timed modifier sets its values from the elapsed fraction on every update and
 * sets the exact end values on its last one. Copies made by deepCopy() have no listeners.
 */
package e.a.a.d.d;

import java.util.ArrayList;

public abstract class BaseEntityModifier implements j {
	private final ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>> mListeners = new ArrayList<e.a.a.i.m.h.c_2<e.a.a.d.b_2>>(2);
	private final float mDuration;
	float mSecondsElapsed;
	boolean mStarted, mFinished;
	private boolean mRemoveWhenFinished = true;

	protected BaseEntityModifier(final float pDuration, final e.a.a.i.m.h.c_2<e.a.a.d.b_2> pListener) {
		mDuration = pDuration;
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	public void addModifierListener(final e.a.a.i.m.h.c_2<e.a.a.d.b_2> pListener) {
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	public boolean removeModifierListener(final e.a.a.i.m.h.c_2<e.a.a.d.b_2> pListener) {
		return mListeners.remove(pListener);
	}

	public float getDuration() {
		return mDuration;
	}

	public float getSecondsElapsed() {
		return mSecondsElapsed;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public boolean isRemoveWhenFinished() {
		return mRemoveWhenFinished;
	}

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	public abstract j deepCopy();

	public float onUpdate(final float pSecondsElapsed, final e.a.a.d.b_2 pEntity) {
		if (mFinished) {
			return 0;
		}
		start(pEntity);
		final float used;
		if (mSecondsElapsed + pSecondsElapsed >= mDuration) {
			used = mDuration - mSecondsElapsed;
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		onSetValues(pEntity, mSecondsElapsed >= mDuration ? 1 : mSecondsElapsed / mDuration, used);
		if (mSecondsElapsed >= mDuration) {
			finish(pEntity);
		}
		return used;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	/** Called once when the modifier first runs after construction or reset(). */
	void onStarted(final e.a.a.d.b_2 pEntity) {
	}

	/** pPercent is 1 exactly on the last update. */
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
	}

	@SuppressWarnings("unchecked")
	final void start(final e.a.a.d.b_2 pEntity) {
		if (!mStarted) {
			mStarted = true;
			onStarted(pEntity);
			for (Object listener : mListeners.toArray()) {
				((e.a.a.i.m.h.c_2<e.a.a.d.b_2>) listener).onModifierStarted(null, pEntity);
			}
		}
	}

	@SuppressWarnings("unchecked")
	final void finish(final e.a.a.d.b_2 pEntity) {
		mFinished = true;
		for (Object listener : mListeners.toArray()) {
			((e.a.a.i.m.h.c_2<e.a.a.d.b_2>) listener).onModifierFinished(null, pEntity);
		}
	}

	static float value(final float pFrom, final float pTo, final float pPercent) {
		return pPercent >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercent;
	}

	static float duration(final j[] pModifiers, final boolean pSum) {
		float duration = 0;
		for (j modifier : pModifiers) {
			if (modifier.getDuration() < 0) {
				return -1;
			}
			duration = pSum ? duration + modifier.getDuration() : Math.max(duration, modifier.getDuration());
		}
		return duration;
	}
}

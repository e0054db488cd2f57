// A small working replacement of the plugin's delay-call modifier: runs the task once when the
// delay has elapsed, then finishes.
package com.droidhen.andplugin.modifier;

public class DelayCallModifier extends BaseModifier {

	private final float mDelay;
	private final Runnable mTask;

	public DelayCallModifier(float seconds, Runnable task) {
		mDelay = seconds;
		mTask = task;
	}

	@Override
	float step(float seconds, e.a.a.d.b_2 entity) {
		float used = Math.min(seconds, mDelay - mElapsed);
		mElapsed += used;
		if (mElapsed >= mDelay) {
			mTask.run();
			finish(entity);
		}
		return used;
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new DelayCallModifier(mDelay, mTask);
	}

	@Override
	public float getDuration() { return mDelay; }
}

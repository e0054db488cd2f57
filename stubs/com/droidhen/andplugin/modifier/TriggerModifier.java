// A small working replacement of the plugin's trigger modifier: polls a condition every update,
// runs the task once when it holds and finishes then, or finishes without the task after
// maxSeconds.
package com.droidhen.andplugin.modifier;

public class TriggerModifier extends BaseModifier {

	private final float mMaxSeconds;
	private final TriggerCondition mCondition;
	private final Runnable mTask;

	public TriggerModifier(float maxSeconds, TriggerCondition condition, Runnable task) {
		mMaxSeconds = maxSeconds;
		mCondition = condition;
		mTask = task;
	}

	@Override
	float step(float seconds, e.a.a.d.b_2 entity) {
		mElapsed += seconds;
		boolean fired = mCondition.satisfied();
		if (fired || mElapsed >= mMaxSeconds) {
			if (fired) {
				mTask.run();
			}
			finish(entity);
		}
		return seconds;
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new TriggerModifier(mMaxSeconds, mCondition, mTask);
	}

	@Override
	public float getDuration() { return mMaxSeconds; }
}

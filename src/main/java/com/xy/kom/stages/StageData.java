package com.xy.kom.stages;

/**
 * The stage being played and the battle clock.
 */
public class StageData {
	/** Time slots (0.1 s each) since the running stage began; 0 while no stage runs. */
	public static int mTotalTimeSlot;
	/** 1-based stage number, the same as GameActivity.sCurrentStage. */
	public int mStage;

	public StageData(int stage) {
		mStage = stage;
	}
}

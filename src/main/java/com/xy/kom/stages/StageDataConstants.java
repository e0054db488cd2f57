package com.xy.kom.stages;

/**
 * Unit base properties and the growth curves. A unit at level L has its base health and dps times
 * getIncrFactorFromLevel(L) (damped above 5 in UnitPart), so its "basic value" divided by the
 * camp's UNIT_POWER_AVERAGE gives the factor back and getLevelFromIncrFactor the level.
 */
public class StageDataConstants {
	/**
	 * One row per global race 0..19: [0] health, [1] dps, [2] unused, [3] speed, [4] attack range,
	 * [5] attack form (0 first, 1 second; always 0 for dragons), [6] attack timing in frames,
	 * [7] attack sound index.
	 */
	public static final float[][] UNIT_BASE_PROPS = {
		{130, 10, 0, 20, 1.0f, 0, 6, 2},
		{90, 9, 0, 20, 8.0f, 1, 12, 3},
		{80, 12, 0, 18, 7.0f, 1, 12, 4},
		{160, 12, 0, 18, 1.5f, 0, 8, 5},
		{150, 11, 0, 19, 1.0f, 0, 6, 2},
		{85, 10, 0, 22, 9.0f, 1, 12, 3},
		{170, 9, 0, 17, 1.0f, 0, 6, 2},
		{100, 11, 0, 21, 1.0f, 0, 6, 6},
		{140, 11, 0, 26, 1.0f, 0, 6, 7},
		{220, 12, 0, 18, 1.0f, 0, 8, 7},
		{150, 12, 0, 22, 6.0f, 1, 12, 8},
		{200, 11, 0, 20, 1.0f, 0, 6, 7},
		{150, 12, 0, 24, 1.5f, 0, 6, 8},
		{160, 11, 0, 20, 6.0f, 1, 12, 8},
		{130, 12, 0, 23, 1.0f, 0, 6, 7},
		{260, 13, 0, 16, 1.0f, 0, 8, 7},
		{400, 22, 0, 24, 4.0f, 0, 12, 9},
		{380, 24, 0, 25, 4.0f, 0, 12, 9},
		{420, 21, 0, 23, 4.0f, 0, 12, 10},
		{450, 23, 0, 22, 4.0f, 0, 12, 10},
	};

	/** Camp averages of the rows above: [0] health, [1] dps. */
	public static final float[] UNIT_PROPS_AVARAGE_BIPED = {120.625f, 10.5f};
	public static final float[] UNIT_PROPS_AVARAGE_QUADRUPED = {176.25f, 11.75f};
	public static final float[] UNIT_PROPS_AVARAGE_DRAGON = {412.5f, 22.5f};

	/** Average 5 * dps + 0.2 * health of races 0..15, and of the dragons. */
	public static final float UNIT_POWER_AVERAGE = 85.3125f;
	public static final float UNIT_POWER_AVERAGE_DRAGON = 195f;

	/** Level 1 is 1.0 and every level adds 0.1: level 7 gives 1.6. */
	public static float getIncrFactorFromLevel(int level) {
		return 1f + 0.1f * (level - 1);
	}

	public static int getLevelFromIncrFactor(float factor) {
		return Math.round((factor - 1f) / 0.1f) + 1;
	}

	/** Growth added per stage to the weaker parts of a merged unit. */
	public static float getCureentIncrSpeed(int stage) {
		return 0.02f + 0.0005f * stage;
	}

	/** Sell price is this times 250: level 7 gives 0.8, so 200 coins. */
	public static float getCoinIncrSpeed(int level) {
		return 0.5f * getIncrFactorFromLevel(Math.max(1, level));
	}
}

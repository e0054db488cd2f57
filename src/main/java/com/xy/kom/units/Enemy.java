package com.xy.kom.units;

import com.xy.kom.scenes.GameScene;

import e.a.a.i.g;

import java.util.ArrayList;

/**
 * The computer side of a stage: its fort and three kinds of units drawn like the player's cards,
 * sent one at a time at a pace that quickens with the stage.
 */
public class Enemy {
	public final Fort mFort;
	private final ArrayList<Unit> mTemplates = new ArrayList<Unit>();
	private final int mInterval;
	private int mNextSlot = 30;

	public Enemy(GameScene scene, int stage) {
		mFort = new Fort(scene, 1 + (stage - 1) / 5, false);
		// The same race pool as Card.genRandomCard, plus a dragon from stage 31 on.
		int maxPick = stage <= 101 ? 5 + (stage - 1) / 10 : 15;
		int level = Card.getCardStandardLevel() - (stage <= 10 ? 2 : 1);
		for (int i = 0; i < 3; i++) {
			int pick = g.e(0, maxPick);
			int race = pick / 2 + UnitConstants.CAMP_RACE_START[pick % 2];
			if (i == 2 && stage > 30) {
				race = g.e(UnitConstants.CAMP_RACE_START[2], UnitConstants.CAMP_RACE_START[2] + 3);
			}
			Unit unit = new Unit(race, race, race, false);
			unit.rebuildAttributes(level);
			unit.createModifiers();
			mTemplates.add(unit);
		}
		mInterval = Math.max(40, 120 - stage);
	}

	/** The enemy fort is destroyed: the player has won. */
	public boolean lost() {
		return mFort.getHealth() <= 0;
	}

	/** A new unit when one is due at this time slot, else null. */
	public Unit nextUnit(int timeSlot) {
		if (timeSlot < mNextSlot) {
			return null;
		}
		mNextSlot = timeSlot + mInterval;
		return mTemplates.get(g.e(0, mTemplates.size() - 1)).deepCopy();
	}
}

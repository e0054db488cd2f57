package com.xy.kom.units;

import java.util.ArrayList;

/**
 * Chest composite. Children in order: chest (child 0, the tail's host), tail, wings, blood effect.
 */
public class UnitPartChest extends UnitPart {
	public UnitPart mChest, mTail, mLeftWing, mRightWing;
	public UnitPartAttackEffect mBloodEffect;

	public UnitPartChest(int race, boolean leftSide) {
		mRace = race;
		mbLeftSide = leftSide;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		mChildParts.add(mChest = new UnitPart(race, 2, leftSide, this));
		// mTail stays null for tailless bipeds and race 15.
		if (UnitMotion.unitPartExist(getCamp(), race - UnitConstants.CAMP_RACE_START[getCamp()], 3)) {
			mChildParts.add(mTail = new UnitPart(race, 3, leftSide, this));
		}
		if (race == 12 || getCamp() == 2) {
			mChildParts.add(mLeftWing = new UnitPart(race, 24, leftSide, this));
			mChildParts.add(mRightWing = new UnitPart(race, 25, leftSide, this));
		}
		mChildParts.add(mBloodEffect = new UnitPartAttackEffect(race, 18, leftSide, this));
		mChildNum = mChildParts.size();
		initDefaultValues();
	}
}

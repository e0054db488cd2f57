package com.xy.kom.units;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Head composite. Children in order: head (child 0, read by the later ones while they are built),
 * mouth, nose, the five neck pieces of a dragon, then the attack effects. Only parts that have
 * motions are built.
 */
public class UnitPartHead extends UnitPart {
	public UnitPart mHead, mMouth, mNose;
	public UnitPart[] mNeck;
	public UnitPartAttackEffect mAttackEffect_1, mAttackEffect_2_2, mAttackEffect_2_3;

	public UnitPartHead(int race, boolean leftSide) {
		mRace = race;
		mbLeftSide = leftSide;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		mChildParts.add(mHead = new UnitPart(race, 0, leftSide, this));
		if (Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, race) < 0) {
			mChildParts.add(mMouth = new UnitPart(race, 1, leftSide, this));
		}
		if (race == 15) {
			mChildParts.add(mNose = new UnitPart(race, 26, leftSide, this));
		}
		if (getCamp() == 2) {
			mNeck = new UnitPart[5];
			for (int i = 0; i < 5; i++) {
				mChildParts.add(mNeck[i] = new UnitPart(race, 27 + i, leftSide, this));
			}
		}
		// Effect 15 only exists for dragons and race 3; 16 and 17 for every other unit.
		if (getCamp() == 2 || race == 3) {
			mChildParts.add(mAttackEffect_1 = new UnitPartAttackEffect(race, 15, leftSide, this));
		}
		if (getCamp() != 2) {
			mChildParts.add(mAttackEffect_2_2 = new UnitPartAttackEffect(race, 16, leftSide, this));
			mChildParts.add(mAttackEffect_2_3 = new UnitPartAttackEffect(race, 17, leftSide, this));
		}
		mChildNum = mChildParts.size();
		// Unit's constructor merges speed, health and dps of the three composites at once.
		initDefaultValues();
	}
}

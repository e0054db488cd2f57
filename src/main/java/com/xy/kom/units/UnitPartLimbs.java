package com.xy.kom.units;

import java.util.ArrayList;

/**
 * Limbs composite, children in part order 4..13: front limbs (child 3 is part 7, the right forearm
 * that hosts a weapon), back limbs, then the front feet of camps 1-2 or the weapon of race 3. Its
 * parent is the Unit, so part 7's finished attack reaches Unit.attackDone.
 */
public class UnitPartLimbs extends UnitPart {
	public UnitPart mLFLeg_1, mLFLeg_2, mLFFoot, mLBLeg_1, mLBLeg_2, mLBFoot;
	public UnitPart mRBLeg_1, mRBLeg_2, mRBFoot, mRFLeg_1, mRFLeg_2, mRFFoot, mWeapon;

	public UnitPartLimbs(int race, boolean leftSide, Unit parent) {
		mParent = parent;
		mRace = race;
		mbLeftSide = leftSide;
		mState = UnitState.UNIT_STAND_WALKING;
		mChildParts = new ArrayList<UnitPart>();
		mChildParts.add(mLFLeg_1 = new UnitPart(race, 4, leftSide, this));
		mChildParts.add(mLFLeg_2 = new UnitPart(race, 5, leftSide, this));
		mChildParts.add(mRFLeg_1 = new UnitPart(race, 6, leftSide, this));
		mChildParts.add(mRFLeg_2 = new UnitPart(race, 7, leftSide, this));
		mChildParts.add(mLBLeg_1 = new UnitPart(race, 8, leftSide, this));
		mChildParts.add(mLBLeg_2 = new UnitPart(race, 9, leftSide, this));
		mChildParts.add(mLBFoot = new UnitPart(race, 10, leftSide, this));
		mChildParts.add(mRBLeg_1 = new UnitPart(race, 11, leftSide, this));
		mChildParts.add(mRBLeg_2 = new UnitPart(race, 12, leftSide, this));
		mChildParts.add(mRBFoot = new UnitPart(race, 13, leftSide, this));
		if (getCamp() != 0) {
			mChildParts.add(mLFFoot = new UnitPart(race, 22, leftSide, this));
			mChildParts.add(mRFFoot = new UnitPart(race, 23, leftSide, this));
		} else if (race == 3) {
			mChildParts.add(mWeapon = new UnitPart(race, 22, leftSide, this));
		}
		mChildNum = mChildParts.size();
		initDefaultValues();
	}
}

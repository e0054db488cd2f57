package com.xy.kom.units;

import com.xy.kom.scenes.SmartEntity;

import java.util.ArrayList;

/**
 * One battle lane: the units of both sides fighting on it and the layer they are drawn in. Units
 * only see enemies on their own lane.
 */
public class Lane {
	public final int mIndex;
	public final SmartEntity mLayer = new SmartEntity();
	public final ArrayList<Unit> mUnits = new ArrayList<Unit>();

	public Lane(int index) {
		mIndex = index;
	}

	/** Reach of a unit in px: 25 plus 10 per point of attack distance. */
	public static float getReach(Unit unit) {
		return Unit.DISTANCE_BASE + 10 * unit.getAttackDistance();
	}

	/** Distance from the unit forward to the target; negative when the target is behind it. */
	public static float getGap(Unit unit, UnitPart target) {
		float d = target.getX() - unit.getX();
		return unit.mbLeftSide ? d : -d;
	}

	private static boolean isFoe(Unit unit, Unit other) {
		return other.mbLeftSide != unit.mbLeftSide && other.mState != UnitPart.UnitState.UNIT_DEAD && other.getHealth() > 0;
	}

	/** The nearest living enemy in front of the unit (or just overlapping it), else the enemy fort. */
	public UnitPart findTarget(Unit unit, Fort enemyFort) {
		UnitPart target = enemyFort;
		float best = getGap(unit, enemyFort);
		for (int i = 0; i < mUnits.size(); i++) {
			Unit other = mUnits.get(i);
			float gap = getGap(unit, other);
			if (isFoe(unit, other) && gap > -30 && gap < best) {
				target = other;
				best = gap;
			}
		}
		return target;
	}

	/** A dragon's breath hits every enemy on the lane within its reach, and the fort it aims at. */
	public void handleDragonAttackDone(Unit attacker, float attackPower) {
		float reach = getReach(attacker);
		for (int i = 0; i < mUnits.size(); i++) {
			Unit other = mUnits.get(i);
			float gap = getGap(attacker, other);
			if (isFoe(attacker, other) && gap > -30 && gap <= reach) {
				other.beAttacked(attackPower);
			}
		}
		if (attacker.mAttackTarget instanceof Fort) {
			attacker.mAttackTarget.beAttacked(attackPower);
		}
	}
}

/*
 * Models one body part of a game unit, or a node that groups parts, and drives its sprite through
 * a small animation state machine. A part with mChildNum > 0 forwards most calls to its first
 * mChildNum children. A leaf builds its own walk, attack, celebrate and transition modifiers in
 * createModifiers and places its sprite from motion tables in setInitSpritePosition. move, attack
 * and celebrate each register the modifier matching the current resting state. A finished modifier
 * calls stand() through a listener, and stand() sends the new resting state up to the parent and
 * down to the children. Health, speed and damage come from stage data in initDefaultValues.
 */
package com.xy.kom.units;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.FlashMotionCache;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.xy.kom.GameActivity;
import com.xy.kom.scenes.GameSceneTextureMgr;
import com.xy.kom.scenes.SpriteFreeRotation;
import com.xy.kom.stages.StageDataConstants;

import e.a.a.d.d.c_2;
import e.a.a.d.d.j;
import e.a.a.d.d.o;
import e.a.a.d.d.t;
import e.a.a.d.h.b_2;
import e.a.a.f.d.h.d_2;
import e.a.a.i.m.h;

import java.util.ArrayList;
import java.util.Arrays;

public class UnitPart {
	/**
	 * UNIT_WALK, UNIT_ATTACK and UNIT_CELE are active states. UNIT_STAND_WALKING and
	 * UNIT_STAND_ATTACKING are the resting states that stand() returns to. The next action picks
	 * its modifier from whichever resting state the part is in.
	 */
	public enum UnitState {
		UNIT_WALK, //
		UNIT_STAND_WALKING, //
		UNIT_STAND_ATTACKING, //
		UNIT_ATTACK, //
		UNIT_CELE, //
		UNIT_DEAD,
	}

	/**
	 * Set only by createWalkModifier, for tails (type 3), types 1 and 26, and race 3 type 22. Its
	 * walk modifier and action slots are deep-copied and combined into this part's modifiers.
	 */
	public UnitPart mHost;
	/**
	 * Gets stand() and attackDone() calls passed upward. Its child 0 sprite is the reference for
	 * the scale and rotation of types 1, 3 and 26, and its child 3 sprite is the host of race 3
	 * type 22. It must be set before createSprite runs, so the four-argument constructor assigns
	 * it first.
	 */
	public UnitPart mParent;
	public UnitState mState;
	public boolean mbLeftSide;
	public b_2 mBaseSprite;

	/**
	 * Pivot in sprite-local coordinates, worked out in setInitSpritePosition from the motion info
	 * and mirrored for right-side parts.
	 */
	private float rotationCenterX;
	private float rotationCenterY;
	/**
	 * These three form the baseline captured at the end of setInitSpritePosition, and reset()
	 * restores the sprite to it.
	 */
	public float mInitRotation;
	public float mBaseScaleX;
	public float mBaseScaleY;

	public ArrayList<UnitPart> mChildParts;
	public int mChildNum;

	/**
	 * -1 means unset. initDefaultValues replaces any value of zero or below with the current
	 * stage.
	 */
	private int mStageMatch = -1;
	public int mLevel;

	/**
	 * The link runs both ways: reset() also clears mAttackTarget on mAttackHost.
	 */
	public UnitPart mAttackTarget, mAttackHost;
	public float mOffsetX;
	public float mOffsetY;
	public int mPosCol;
	public int mPosLane;
	public int mRace;
	public int mCamp;
	public int mPartType;
	public String mUnitPartName;
	public float mScale;
	public float mSpeed;
	public float mCoolDown;
	public float mDps;
	
	public float mDpa1, mDpa2, mHealth, mInitHealth, mDurationMakeup;
	public int mAttackDistance;
	public int mBeAttackedNum;
	public int mTargetDist;
	public j mWalkModifier;
	public j mAttackModifier;
	public j mAttackParalModifier;
	public j mAttackModifier2; // 攻击第二形态
	public j mAttackParalModifier2; // 攻击第二形态
	public j mCeleModifier;
	public j mCeleParalModifier;
	public j mW2AModifier;
	public j mW2AParalModifier;
	public j mA2WModifier;
	public j mA2WParalModifier;
	/**
	 * Thirteen slots, filled in pairs by createModifiers: 0 walk, 2/3 attack, 4/5 second attack,
	 * 6/7 celebrate, 8/9 walk-to-attack, 10/11 attack-to-walk. For parts with a host, the odd slot
	 * of a pair holds the host-combined version.
	 */
	public j[] mAllActionModifiers;

	public j.a_2 mMoveListener;
	public j.a_2 mAttackListener;
	public j.a_2 mW2AListener;
	public j.a_2 mA2WListener;
	
	public String mDescriptionString;

	private int mQuality;

	public UnitPart() {
	}

	public UnitPart(int race, int partType, boolean isLeft) {
		this(race, partType, isLeft, null);
	}
	
	/**
	 * Builds the display name from the race range: 0–7 use the biped tables, 8–15 the quad tables
	 * at race minus 8, and 100 the biped part names at type minus 100. Example: race 9, type 2
	 * gives sQuadNames[1] + "'s " + sQuadPartNames[2]. Races 16–19 get no name, so toString
	 * returns null for them.
	 */
	public UnitPart(int race, int partType, boolean isLeft, UnitPart parent) {
		mParent = parent;
		mRace = race;
		mPartType = partType;
		mbLeftSide = isLeft;
		if (mRace <= 7) {
			mUnitPartName = UnitConstants.sBipedNames[mRace] + "'s "
					+ UnitConstants.sBipedPartNames[mPartType];
		} else if (mRace <= 15) {
			mUnitPartName = UnitConstants.sQuadNames[mRace - 8] + "'s "
					+ UnitConstants.sQuadPartNames[mPartType];
		} else if (mRace == 100) {
			mUnitPartName = "building: "
					+ UnitConstants.sBipedPartNames[mPartType - 100];
		}
		// Race 100 and races above 19 get no sprite. mBaseSprite then stays null, and the null
		// checks in the action methods skip the sprite work for those parts.
		if (mRace <= 19) {
			createSprite();
		}
		mScale = 1.0f;
		mState = UnitState.UNIT_STAND_WALKING;
	}

	/**
	 * Only leaves attach listeners. Walk and celebrate modifiers use mMoveListener, both attack
	 * forms use mAttackListener, and the transitions use mW2AListener and mA2WListener. Call it
	 * after createModifierListeners so these fields are set.
	 */
	public void addModifierListeners() {
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).addModifierListeners();
			}
		} else {
			if (mWalkModifier != null) {
				mWalkModifier.addModifierListener(mMoveListener);
			}
			if (mAttackModifier != null) {
				mAttackModifier.addModifierListener(mAttackListener);
			}
			if (mAttackParalModifier != null) {
				mAttackParalModifier.addModifierListener(mAttackListener);
			}
			if (mAttackModifier2 != null) {
				mAttackModifier2.addModifierListener(mAttackListener);
			}
			if (mAttackParalModifier2 != null) {
				mAttackParalModifier2.addModifierListener(mAttackListener);
			}
			if (mW2AModifier != null) {
				mW2AModifier.addModifierListener(mW2AListener);
			}
			if (mW2AParalModifier != null) {
				mW2AParalModifier.addModifierListener(mW2AListener);
			}
			if (mA2WModifier != null) {
				mA2WModifier.addModifierListener(mA2WListener);
			}
			if (mA2WParalModifier != null) {
				mA2WParalModifier.addModifierListener(mA2WListener);
			}
			if (mCeleModifier != null) {
				mCeleModifier.addModifierListener(mMoveListener);
			}
			if (mCeleParalModifier != null) {
				mCeleParalModifier.addModifierListener(mMoveListener);
			}
		}
	}

	/**
	 * modifierNumber 1 selects the second attack form, and any other value selects the first. From
	 * UNIT_STAND_ATTACKING the attack modifier plays. From UNIT_STAND_WALKING the walk-to-attack
	 * transition plays instead. From any other state nothing is registered, but the state still
	 * becomes UNIT_ATTACK. When both variants exist, the Paral variant wins.
	 */
	public void attack(int modifierNumber) {
		if (mBaseSprite != null) {
			mBaseSprite.setColor(1.0f, 1.0f, 1.0f);
			// Clearing first leaves only one action modifier on the sprite, so the old action does
			// not keep running beside the new one.
			mBaseSprite.clearEntityModifiers();
			if (mState == UnitState.UNIT_STAND_ATTACKING) {
				if (mAttackParalModifier != null) {
					if (modifierNumber == 1) {
						mAttackParalModifier2.reset();
						mBaseSprite.registerEntityModifier(mAttackParalModifier2);
					} else {
						mAttackParalModifier.reset();
						mBaseSprite.registerEntityModifier(mAttackParalModifier);
					}
				} else if (mAttackModifier != null) {
					if (modifierNumber == 1) {
						mAttackModifier2.reset();
						mBaseSprite.registerEntityModifier(mAttackModifier2);
					} else {
						mAttackModifier.reset();
						mBaseSprite.registerEntityModifier(mAttackModifier);
					}
				}
			} else if (mState == UnitState.UNIT_STAND_WALKING) {
				if (mW2AParalModifier != null) {
					mW2AParalModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AParalModifier);
				} else if (mW2AModifier != null) {
					mW2AModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AModifier);
				}
			}
		}
		// The state is set even for parts without a sprite, so that group nodes also reach
		// UNIT_ATTACK and stand() can later move them to UNIT_STAND_ATTACKING.
		mState = UnitState.UNIT_ATTACK;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).attack(modifierNumber);
			}
		}
	}

	/**
	 * Walks up the parent chain. At the root, which has no parent, this method does nothing
	 * further.
	 */
	public void attackDone() {
		if (mParent != null) {
			mParent.attackDone();
		}
	}

	/**
	 * Any damage of zero or below counts as 1, so every hit costs health. Example: dmg -3 becomes
	 * 1 and health 10 becomes 9. Health may go negative here, and getHealth clamps it. The method
	 * is synchronized together with setHealth.
	 */
	public synchronized float beAttacked(float dmg) {
		dmg = dmg <= 0 ? 1f : dmg;
		mHealth -= dmg;
		return dmg;
	}

	/**
	 * Buildings (race 100) skip everything, including the state change and their children. Unlike
	 * attack, existing modifiers are not cleared. From UNIT_STAND_WALKING the walk-to-attack
	 * transition plays rather than the celebration.
	 */
	public void celebrate() {
		if (mRace == 100) {
			return;
		}
		if (mBaseSprite != null) {
			mBaseSprite.setColor(1.0f, 1.0f, 1.0f);
			if (mState == UnitState.UNIT_STAND_WALKING) {
				if (mW2AParalModifier != null) {
					mW2AParalModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AParalModifier);
				} else if (mW2AModifier != null) {
					mW2AModifier.reset();
					mBaseSprite.registerEntityModifier(mW2AModifier);
				}
			} else if (mState == UnitState.UNIT_STAND_ATTACKING) {
				if (mCeleParalModifier != null) {
					mCeleParalModifier.reset();
					mBaseSprite.registerEntityModifier(mCeleParalModifier);
				} else if (mCeleModifier != null) {
					mCeleModifier.reset();
					mBaseSprite.registerEntityModifier(mCeleModifier);
				}
			}
		}
		mState = UnitState.UNIT_CELE;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).celebrate();
			}
		}
	}

	/**
	 * A new t is created only when the left array is non-empty and its first entry is non-null.
	 * Only the left array is checked, even when the right array is used. The three cases below
	 * then write slot modifierIndex + 1 from a deep copy of mHost's same slot, so mHost must
	 * already exist and have built its slots. For a tail, mHost is the parent's child 0, which
	 * createModifiers handles first because it loops from index 0.
	 */
	public void createActionModifier(int race, j[] leftModifiers,
			j[] rightModifiers, int modifierIndex) {
		if (leftModifiers != null && leftModifiers.length != 0
				&& leftModifiers[0] != null) {
			mAllActionModifiers[modifierIndex] = new t(
					mbLeftSide ? leftModifiers : rightModifiers);
		}

		if (mRace == 3 && mPartType == 22) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}

		if (mPartType == 3) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}

		// Race 12 is left out here for types 1 and 26, although createWalkModifier still gives
		// those parts a host.
		if ((mPartType == 1 || mPartType == 26 || mPartType == 26)
				&& mRace != 12) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}
	}

	/**
	 * Types 15–17 use the side's array as it is. Every other type gets a c_2 placed first, built
	 * from duration / FRAME_RATE * mDurationMakeup. Example: duration 12 with mDurationMakeup 1.5
	 * gives 18 / FRAME_RATE. The loop length comes from leftModifiers, so rightModifiers must be
	 * at least as long.
	 */
	public void createAttackModifier(int race, j[] leftModifiers,
			j[] rightModifiers, int modifierIndex, float duration) {

		if (leftModifiers != null && leftModifiers.length != 0) {
			j[] entityModifiers;
			if (mPartType >= 15 && mPartType <= 17) {
				entityModifiers = mbLeftSide ? leftModifiers : rightModifiers;
			} else {
				entityModifiers = new j[leftModifiers.length + 1];
				entityModifiers[0] = new c_2(duration
						/ UnitMotion.FRAME_RATE * mDurationMakeup);
				for (int i = 0; i < leftModifiers.length; i++) {
					entityModifiers[i + 1] = mbLeftSide ? leftModifiers[i]
							: rightModifiers[i];
				}
			}
			
			// Only type 6 passes mAttackListener into the t constructor, which is why
			// createModifiers sets up the listeners before building the attacks.
			if (mPartType == 6) {
				mAllActionModifiers[modifierIndex] = new t(mAttackListener,
						entityModifiers);
			} else {
				mAllActionModifiers[modifierIndex] = new t(
						entityModifiers);
			}
		}

		if (mRace == 3 && mPartType == 22) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}

		if (mPartType == 3) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}

		if ((mPartType == 1 || mPartType == 26 || mPartType == 26)
				&& mRace != 12) {
			j modifier = mHost.mAllActionModifiers[modifierIndex]
					.deepCopy();
			mAllActionModifiers[modifierIndex + 1] = createCombinedModifier(
					modifier, mAllActionModifiers[modifierIndex]);
		}
	}

	/**
	 * With a null second argument, the first is returned as it is. Otherwise o gets the second
	 * argument first and the first argument second. This is the reverse of the order in
	 * createCombinedWalkModifier.
	 */
	public j createCombinedModifier(
			j singleModifier, j walkModifier) {
		if (walkModifier != null) {
			return new o(walkModifier,
					singleModifier);
		} else {
			return singleModifier;
		}
	}

	/**
	 * Combines the given modifier with this part's own walk. Without one, a further deep copy of
	 * the given modifier is returned.
	 */
	public j createCombinedWalkModifier(
			j singleModifier) {
		if (mWalkModifier != null) {
			return new o(singleModifier,
					mWalkModifier);
		} else {
			return singleModifier.deepCopy();
		}
	}

	/**
	 * One listener instance is shared by move, walk-to-attack and attack-to-walk, and when a
	 * modifier finishes it returns the part to a resting state. Each call makes new instances, so
	 * modifiers built earlier keep the listeners they were given.
	 */
	public void createModifierListeners() {
		mMoveListener = mA2WListener = mW2AListener = new j.a_2() {
			@Override
			public void onModifierFinished(
					h<e.a.a.d.b_2> pModifier,
					e.a.a.d.b_2 pItem) {
				stand();
			}

			@Override
			public void onModifierStarted(
					h<e.a.a.d.b_2> pModifier,
					e.a.a.d.b_2 pItem) {
			}
		};
		mAttackListener = new j.a_2() {
			@Override
			public void onModifierFinished(
					h<e.a.a.d.b_2> pModifier,
					e.a.a.d.b_2 pItem) {
				// Type 7 parts with a parent report the finished attack up the chain before
				// standing.
				if (mPartType == 7 && mParent != null) {
					mParent.attackDone();
				}
				stand();
			}

			@Override
			public void onModifierStarted(
					h<e.a.a.d.b_2> pModifier,
					e.a.a.d.b_2 pItem) {
			}
		};
	}

	/**
	 * Group nodes always pass walkOnly false to their children, whatever they received. A leaf
	 * stores the speed first, because getDurationMakeup and any host created in createWalkModifier
	 * both read mSpeed.
	 */
	public void createModifiers(float intendedSpeed, boolean walkOnly,
			float duration) {
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).createModifiers(intendedSpeed, false,
						duration);
			}
		} else {
			mSpeed = intendedSpeed;
			mDurationMakeup = getDurationMakeup();
			// allModifiers holds left/right array pairs, one per action. The race is turned into
			// an index within its camp by subtracting CAMP_RACE_START.
			j[][] allModifiers = UnitMotion
					.initCampModifiersWithSpeed(getCamp(),
							mRace - UnitConstants.CAMP_RACE_START[getCamp()],
							mPartType, mDurationMakeup, walkOnly);

			createModifierListeners();
			// Each call replaces the whole slot array, so modifiers from an earlier call are
			// dropped from it.
			mAllActionModifiers = new j[13];
			createWalkModifier(mRace, allModifiers[0], allModifiers[1], duration);
			createAttackModifier(mRace, allModifiers[2], allModifiers[3], 2,
					duration);
			mAttackModifier = mAllActionModifiers[2];
			mAttackParalModifier = mAllActionModifiers[3];
			// Camp 2 builds no second attack form, so mAttackModifier2 and mAttackParalModifier2
			// keep their previous values.
			if (getCamp() != 2) {
				createAttackModifier(mRace, allModifiers[4], allModifiers[5], 4,
						duration);
				mAttackModifier2 = mAllActionModifiers[4];
				mAttackParalModifier2 = mAllActionModifiers[5];
			}
			createActionModifier(mRace, allModifiers[6], allModifiers[7], 6);
			mCeleModifier = mAllActionModifiers[6];
			mCeleParalModifier = mAllActionModifiers[7];
			createActionModifier(mRace, allModifiers[8], allModifiers[9], 8);
			mW2AModifier = mAllActionModifiers[8];
			mW2AParalModifier = mAllActionModifiers[9];
			createActionModifier(mRace, allModifiers[10], allModifiers[11], 10);
			mA2WModifier = mAllActionModifiers[10];
			mA2WParalModifier = mAllActionModifiers[11];

			// createWalkModifier writes mWalkModifier directly, so slot 0 has to be filled after
			// it runs.
			fillModiferlist();
		}
	}

	/**
	 * Type 1 parts of races listed in UNIT_RACE_NO_MOUTH, and biped tails whose sBipudTailType
	 * entry is 0, return here with no sprite. Arrays.binarySearch needs UNIT_RACE_NO_MOUTH sorted
	 * in ascending order.
	 */
	public void createSprite() {
		if (mPartType == 1
				&& Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, mRace) >= 0) {
			return;
		}
		if (mRace < 8 && mPartType == 3
				&& UnitConstants.sBipudTailType[mRace] == 0) {
			return;
		}
		e.a.a.f.d.h.a_2 textureRegion = GameSceneTextureMgr.getUnitTextureRegion(mRace, mPartType, mbLeftSide);
		// These parts must be SpriteFreeRotation, because setCombinedCenter and
		// setInitSpritePosition cast them in order to call setRotationCenter2 and setHostSprite.
		if (mPartType == 1 || (mPartType == 22 && mRace == 3)) {
			mBaseSprite = new SpriteFreeRotation(0, 0, (e.a.a.f.d.h.b_2) textureRegion);
		} else {
			if (textureRegion instanceof PlistComposedTextureRegion) {
				// Right-side parts of types 15–17 use a texture region flipped horizontally. These
				// same types also skip the leading c_2 in createAttackModifier and are hidden by
				// dead().
				if (!mbLeftSide && mPartType >= 15 && mPartType <= 17) {
					textureRegion.setFlippedHorizontal(true);
				}
				mBaseSprite = new ComposedAnimatedSprite(0, 0, (PlistComposedTextureRegion) textureRegion);
			} else if (textureRegion instanceof d_2) {
				if (!mbLeftSide && mPartType >= 15 && mPartType <= 17) {
					textureRegion.setFlippedHorizontal(true);
				}
				mBaseSprite = new e.a.a.d.h.a_2(0, 0, (d_2) textureRegion);
			} else {
				mBaseSprite = new e.a.a.d.h.c_2(0, 0, (e.a.a.f.d.h.b_2) textureRegion);
			}
		}
		
		// Each camp has its own position tables and race offset: none for camp 0, minus 8 for camp
		// 1, and minus 16 for camp 2. Camp 3 is not positioned.
		if (getCamp() == 0) {
			setInitSpritePosition(mRace, UnitMotion.sBipedHeadPosition,
					UnitMotion.sBipedHeadCenter, UnitMotion.sBipedChestPosition,
					UnitMotion.sBipedChestCenter);
		} else if (getCamp() == 1) {
			setInitSpritePosition(mRace - 8, UnitMotion.sQuadHeadPosition,
					UnitMotion.sQuadHeadCenter, UnitMotion.sQuadChestPosition,
					UnitMotion.sQuadChestCenter);
		} else if (getCamp() == 2) {
			setInitSpritePosition(mRace - 16, UnitMotion.sDragonHeadPosition,
					UnitMotion.sDragonHeadCenter,
					UnitMotion.sDragonChestPosition,
					UnitMotion.sDragonChestCenter);
		}
	}

	/**
	 * When there is no walk data, mWalkModifier is left unchanged. Each of the three cases builds
	 * mHost and then replaces the walk with the host's walk deep-copied and combined with this
	 * part's own walk.
	 */
	public void createWalkModifier(int race, j[] leftModifiers,
			j[] rightModifiers, float duration) {
		if (leftModifiers == null || leftModifiers.length == 0) {
			return;
		}

		mWalkModifier = new t(mbLeftSide ? leftModifiers
				: rightModifiers);

		if (mRace == 3 && mPartType == 22) {
			// The host for race 3 type 22 is a new type 7 part built for walking only. Its
			// constructor gives it its own sprite.
			mHost = new UnitPart(mRace, 7, mbLeftSide);
			mHost.createModifiers(mSpeed, true, duration);
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier
					.deepCopy());
			return;
		}

		if (mPartType == 3) {
			// A tail follows its parent's child 0 rather than a new part, so that child must
			// already have its modifiers.
			mHost = mParent.mChildParts.get(0);
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier
					.deepCopy());
			return;
		}

		// Types 1 and 26 follow a new type 0 part. Only type 26 builds the host's full set of
		// actions, because the others pass walkOnly true.
		if (mPartType == 1 || mPartType == 26 || mPartType == 26) {
			mHost = new UnitPart(mRace, 0, mbLeftSide);
			if (mPartType == 26) {
				mHost.createModifiers(mSpeed, false, duration);
			} else {
				mHost.createModifiers(mSpeed, true, duration);
			}
			mWalkModifier = createCombinedWalkModifier(mHost.mWalkModifier
					.deepCopy());
			return;
		}
	}

	/**
	 * Types 15–17 are hidden. Other parts stop animating and stay where they are. stand() leaves
	 * UNIT_DEAD unchanged.
	 */
	public void dead() {
		if (mBaseSprite != null) {
			if (mPartType >= 15 && mPartType <= 17) {
				mBaseSprite.setVisible(false);
			} else {
				mBaseSprite.clearEntityModifiers();
				mBaseSprite.setColor(1.0f, 1.0f, 1.0f);
			}
		}
		mState = UnitState.UNIT_DEAD;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).dead();
			}
		}
	}

	/**
	 * Copies every modifier from a part with the same child layout and attaches new listeners, so
	 * the finish callbacks act on this part and not on the source. mAllActionModifiers and mHost
	 * are not copied.
	 */
	public void deepCopy(UnitPart part) {
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).deepCopy(part.mChildParts.get(i));
			}
		} else {
			createModifierListeners();
			if (part.mWalkModifier != null) {
				mWalkModifier = part.mWalkModifier
						.deepCopy();
				mWalkModifier.addModifierListener(mMoveListener);
			}
			if (part.mAttackModifier != null) {
				mAttackModifier = part.mAttackModifier
						.deepCopy();
				mAttackModifier.addModifierListener(mAttackListener);
			}
			if (part.mAttackParalModifier != null) {
				mAttackParalModifier = part.mAttackParalModifier
						.deepCopy();
				mAttackParalModifier.addModifierListener(mAttackListener);
			}
			if (part.mAttackModifier2 != null) {
				mAttackModifier2 = part.mAttackModifier2
						.deepCopy();
				mAttackModifier2.addModifierListener(mAttackListener);
			}
			if (part.mAttackParalModifier2 != null) {
				mAttackParalModifier2 = part.mAttackParalModifier2
						.deepCopy();
				mAttackParalModifier2.addModifierListener(mAttackListener);
			}
			if (part.mW2AModifier != null) {
				mW2AModifier = part.mW2AModifier.deepCopy();
				mW2AModifier.addModifierListener(mW2AListener);
			}
			if (part.mW2AParalModifier != null) {
				mW2AParalModifier = part.mW2AParalModifier
						.deepCopy();
				mW2AParalModifier.addModifierListener(mW2AListener);
			}
			if (part.mA2WModifier != null) {
				mA2WModifier = part.mA2WModifier.deepCopy();
				mA2WModifier.addModifierListener(mA2WListener);
			}
			if (part.mA2WParalModifier != null) {
				mA2WParalModifier = part.mA2WParalModifier
						.deepCopy();
				mA2WParalModifier.addModifierListener(mA2WListener);
			}
			if (part.mCeleModifier != null) {
				mCeleModifier = part.mCeleModifier.deepCopy();
				mCeleModifier.addModifierListener(mMoveListener);
			}
			if (part.mCeleParalModifier != null) {
				mCeleParalModifier = part.mCeleParalModifier
						.deepCopy();
				mCeleParalModifier.addModifierListener(mMoveListener);
			}
		}
	}

	public void fillModiferlist() {
		mAllActionModifiers[0] = mWalkModifier;
	}

	/**
	 * 0–7 gives camp 0, 8–15 camp 1, 16–19 camp 2, and everything else camp 3, including race 100.
	 * Negative races fall into camp 0.
	 */
	public int getCamp() {
		if (mRace <= 7) {
			return 0;
		} else if (mRace <= 15) {
			return 1;
		} else if (mRace <= 19) {
			return 2;
		} else {
			return 3;
		}
	}

	public String getDescriptionString() {
		return mDescriptionString;
	}
	
	/**
	 * Example with speed 30: camp 0 gives 30 / 39 ≈ 0.77 and camp 2 gives 1.0. A speed of 0 gives
	 * Infinity in float division.
	 */
	public float getDurationMakeup() {
		return (30f / (getCamp() == 2 ? mSpeed : mSpeed * 1.3f));
	}

	/**
	 * Clamps to zero, since beAttacked can drive mHealth below 0.
	 */
	public float getHealth() {
		if (mHealth > 0) {
			return mHealth;
		} else {
			return 0;
		}
	}

	public float getInitHealth() {
		if (mInitHealth > 0) {
			return mInitHealth;
		} else {
			return 0;
		}
	}

	public UnitPart getParentItem() {
		return mParent;
	}

	public int getPartType() {
		return mPartType;
	}

	public int getQuality() {
		return mQuality;
	}

	public b_2 getSprite() {
		return mBaseSprite;
	}

	/**
	 * Requires a sprite. When attached, it adds the parent's x and 0.39999998 of the gap to the
	 * parent's scale centre. Example: sprite x 10, parent x 100, centre 50 gives 10 + 100 + 40 ×
	 * 0.39999998 ≈ 126.
	 */
	public float getX() {
		if (mBaseSprite.hasParent()) {
			return mBaseSprite.getX()
					+ mBaseSprite.getParent().getX()
					+ (mBaseSprite.getParent().getScaleCenterX() - mBaseSprite
							.getX()) * 0.39999998f;
		} else {
			return mBaseSprite.getX();
		}
	}

	/**
	 * Unlike getX, no scale-centre adjustment is applied.
	 */
	public float getY() {
		if (mBaseSprite.hasParent()) {
			return mBaseSprite.getY() + mBaseSprite.getParent().getY();
		} else {
			return mBaseSprite.getY();
		}
	}

	/**
	 * Column 3 of UNIT_BASE_PROPS gives speed, capped at 45. Column 4 is rounded and doubled to
	 * give attack distance, so 7.6 gives 16. Columns 0 and 1 give health and damage. Camp 3 keeps
	 * zero averages and no damping.
	 */
	public void initDefaultValues() {
		if (mStageMatch <= 0) {
			mStageMatch = GameActivity.sCurrentStage;
		}
		mSpeed = StageDataConstants.UNIT_BASE_PROPS[mRace][3];
		if (mSpeed > 45) {
			mSpeed = 45;
		}
		mAttackDistance = Math
				.round(StageDataConstants.UNIT_BASE_PROPS[mRace][4]) * 2;
		mLevel = 1;
		int camp = getCamp();
		float baseHealth = 0f, baseDps = 0f;
		boolean isBasic = false;
		switch (camp) {
		case 0:
			baseHealth = StageDataConstants.UNIT_PROPS_AVARAGE_BIPED[0];
			baseDps = StageDataConstants.UNIT_PROPS_AVARAGE_BIPED[1];
			isBasic = true;
			break;
		case 1:
			baseHealth = StageDataConstants.UNIT_PROPS_AVARAGE_QUADRUPED[0];
			baseDps = StageDataConstants.UNIT_PROPS_AVARAGE_QUADRUPED[1];
			isBasic = true;
			break;
		case 2:
			baseHealth = StageDataConstants.UNIT_PROPS_AVARAGE_DRAGON[0];
			baseDps = StageDataConstants.UNIT_PROPS_AVARAGE_DRAGON[1];
			isBasic = true;
			break;
		}
		float factor = StageDataConstants.getIncrFactorFromLevel(mStageMatch);
		float factorBase = factor;
		if (isBasic && factor > 5f) {
			// growth beyond 5 is damped; the remainder is applied to the camp average
			factorBase = (float)Math.sqrt(factor - 4f) + 4f;
		}
		// Example: factor 13 gives factorBase sqrt(9) + 4 = 7 and factorDiff 6, so health = base ×
		// 7 + average × 6. With factor 5 or less, factorDiff is 0 and only the race's own base
		// values count.
		float factorDiff = factor - factorBase;
		mHealth = mInitHealth = StageDataConstants.UNIT_BASE_PROPS[mRace][0]
				* factorBase + baseHealth * factorDiff;
		mDps = StageDataConstants.UNIT_BASE_PROPS[mRace][1] * factorBase
				+ baseDps * factorDiff;
		// Recomputed here because mSpeed was just replaced.
		mDurationMakeup = getDurationMakeup();
		mCoolDown = 9f;
		if (getCamp() == 2) {
			mCoolDown = 15f;
		}
		setQuality(0);
	}

	public boolean isEnemy() {
		return !mbLeftSide;
	}

	/**
	 * From UNIT_STAND_WALKING the walk plays. If there is no walk modifier, it returns after
	 * clearing the sprite, without changing state or reaching the children. From
	 * UNIT_STAND_ATTACKING the attack-to-walk transition plays. Buildings skip everything.
	 */
	public void move() {
		if (mRace == 100) {
			return;
		}
		if (mBaseSprite != null) {
			mBaseSprite.setColor(1.0f, 1.0f, 1.0f);
			mBaseSprite.clearEntityModifiers();
			if (mState == UnitState.UNIT_STAND_WALKING) {
				if (mWalkModifier == null) {
					return;
				}
				mWalkModifier.reset();
				mBaseSprite.registerEntityModifier(mWalkModifier);
			} else if (mState == UnitState.UNIT_STAND_ATTACKING) {
				if (mA2WParalModifier != null) {
					mA2WParalModifier.reset();
					mBaseSprite.registerEntityModifier(mA2WParalModifier);
				} else if (mA2WModifier != null) {
					mA2WModifier.reset();
					mBaseSprite.registerEntityModifier(mA2WModifier);
				}
			}
		}
		mState = UnitState.UNIT_WALK;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).move();
			}
		}
	}

	public void pause() {
	}

	/**
	 * Restores the rotation and scale captured by setInitSpritePosition and breaks the two-way
	 * attack link. Position and colour are not restored.
	 */
	public void reset() {
		mState = UnitState.UNIT_STAND_WALKING;
		mAttackTarget = null;
		if (mAttackHost != null) {
			mAttackHost.mAttackTarget = null;
		}
		mAttackHost = null;
		if (mBaseSprite != null) {
			mBaseSprite.setRotation(mInitRotation);
			mBaseSprite.setScaleX(mBaseScaleX);
			mBaseSprite.setScaleY(mBaseScaleY);
			mBaseSprite.clearEntityModifiers();
		}
		
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).reset();
			}
		}
	}

	public void resume() {
	}

	public void setAttackTarget(UnitPart target, int target_dist) {
		mAttackTarget = target;
		mTargetDist = target_dist;
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).setAttackTarget(target, target_dist);
			}
		}
	}

	/**
	 * The x offset is mirrored across the sprite width for right-side parts. Tails and type 26
	 * also copy the current rotation of the parent's child 0 sprite, so they start aligned with
	 * it.
	 */
	public void setCombinedCenter(int step, int index, Vector2[] data,
			String[] raceNames, String[] partNames, Vector2[] chestData,
			float relativeCenterX, float relativeCenterY) {
		float x = data[step].x - relativeCenterX;
		if (!mbLeftSide) {
			x = mBaseSprite.getWidth() - x;
		}
		if ((mPartType == 1 && mRace != 12)
				|| (mPartType == 22 && mRace == 3)) {
			((SpriteFreeRotation) mBaseSprite).setRotationCenter2(x, data[step].y
					- relativeCenterY);
		} else if (mPartType == 3 || mPartType == 26) {
			mBaseSprite.setRotationCenter(x,
					data[step].y - relativeCenterY);
			mBaseSprite.setRotation(mParent.mChildParts.get(0).mBaseSprite
					.getRotation());
		}
	}

	/**
	 * Clamps at zero. The method is synchronized together with beAttacked.
	 */
	public synchronized void setHealth(float health) {
		mHealth = health;
		if (mHealth < 0) {
			mHealth = 0;
		}
	}

	/**
	 * The pivot comes from the motion info's geometry point scaled by width and height, plus the
	 * left/top offset. Type 1 parts and dragon types 4–26 leave that offset out. The position
	 * starts as the info point minus the pivot. Parts combined with a parent sprite are then
	 * scaled by that sprite's scale and moved by the table position minus its centre.
	 */
	public void setInitSpritePosition(int step, Vector2[] headCoorData,
			Vector2[] headCenterData, Vector2[] chestCoorData,
			Vector2[] chestCenterData) {

		String[] raceNames = UnitConstants.sCampRaceNames[getCamp()];
		String[] partNames = UnitConstants.sCampPartNames[getCamp()];
		FlashMotionCache.MotionInfo info = UnitMotion.getMotionInfo(getCamp(),
				mRace - UnitConstants.CAMP_RACE_START[getCamp()], mPartType);

		rotationCenterX = info.width * info.geomPointX + info.left;
		rotationCenterY = info.height * info.geomPointY + info.top;
		float rotation = info.pRotation;

		if (mPartType == 1) {
			rotationCenterX = info.width * info.geomPointX;
			rotationCenterY = info.height * info.geomPointY;
		} else if (getCamp() == 2 && (mPartType >= 4 && mPartType <= 26)) {
			rotationCenterX = info.width * info.geomPointX;
			rotationCenterY = info.height * info.geomPointY;
		}
		float rotatedX = info.pX - rotationCenterX;
		float rotatedY = info.pY - rotationCenterY;
		// Type 18 gets a fixed nudge per camp: camp 1 (-156, +30), camp 2 (-50, +40), others (-10,
		// +20).
		if (mPartType == 18) {
			if (getCamp() == 1) {
				rotatedX -= 156;
				rotatedY += 30;
			} else if (getCamp() == 2) {
				rotatedX -= 50;
				rotatedY += 40;
			} else {
				rotatedX -= 10;
				rotatedY += 20;
			}
		}
		if ((mPartType == 1 || mPartType == 26) && mRace != 12) {
			rotatedX = rotatedX
					* mParent.mChildParts.get(0).mBaseSprite.getScaleX();
			rotatedY = rotatedY
					* mParent.mChildParts.get(0).mBaseSprite.getScaleY();
			
			rotatedX += (headCoorData[step].x - headCenterData[step].x);
			rotatedY += (headCoorData[step].y - headCenterData[step].y);
			setCombinedCenter(step, 0, headCoorData, raceNames,
					partNames, chestCoorData, rotatedX, rotatedY);
			// if it's a head be combined
			if (mPartType == 1) {
				((SpriteFreeRotation) mBaseSprite).setHostSprite(mParent.mChildParts
						.get(0).mBaseSprite);
				mBaseSprite.setScale(
						mParent.mChildParts.get(0).mBaseSprite.getScaleX()
								* info.pScaleX, mParent.mChildParts.get(0).mBaseSprite
								.getScaleY()
								* info.pScaleY);
			}
		} else if (mPartType == 3) {
			rotatedX = rotatedX
					* mParent.mChildParts.get(0).mBaseSprite.getScaleX();
			rotatedY = rotatedY
					* mParent.mChildParts.get(0).mBaseSprite.getScaleY();
			rotatedX += (chestCoorData[step].x - chestCenterData[step].x + info.left);
			rotatedY += (chestCoorData[step].y - chestCenterData[step].y + info.top);
			setCombinedCenter(step, 2, chestCoorData, raceNames,
					partNames, chestCoorData, rotatedX, rotatedY);

			mBaseSprite.setScale(
					mParent.mChildParts.get(0).mBaseSprite.getScaleX()
							* info.pScaleX, mParent.mChildParts.get(0).mBaseSprite
							.getScaleY()
							* info.pScaleY);
		} else if (mRace == 3 && mPartType == 22) {
			rotatedX += (UnitMotion.sBipedRArmPosition[step].x - UnitMotion.sBipedRArmCenter[step].x + info.left);
			rotatedY += (UnitMotion.sBipedRArmPosition[step].y - UnitMotion.sBipedRArmCenter[step].y + info.top);
			setCombinedCenter(step, 7, UnitMotion.sBipedRArmPosition,
					raceNames, partNames, chestCoorData,
					rotatedX, rotatedY);
			((SpriteFreeRotation) mBaseSprite).setHostSprite(mParent.mChildParts
					.get(3).mBaseSprite);
		}
		// Tails and type 26 take their rotation from setCombinedCenter. All other parts mirror the
		// pivot and negate the rotation on the right side.
		if (mPartType != 3 && mPartType != 26) {
			if (!mbLeftSide) {
				rotationCenterX = mBaseSprite.getWidth() - rotationCenterX;
				rotation = -rotation;
			}
			mBaseSprite.setRotationCenter(rotationCenterX, rotationCenterY);
			mBaseSprite.setRotation(rotation);
		}
		// The scale centre is placed on the pivot so that scaling and rotation share one point.
		mBaseSprite.setScaleCenter(mBaseSprite.getRotationCenterX(),
				mBaseSprite.getRotationCenterY());
		// Scale from the info is applied only while the scale is still 1 × 1, so the parent-based
		// scale set above for types 1 and 3 is kept.
		if (mBaseSprite.getScaleX() == 1 && mBaseSprite.getScaleY() == 1) {
			mBaseSprite.setScale(info.pScaleX, info.pScaleY);
		}
		
		// Right-side x is mirrored around the chest x. Example: chest 100, x 120, width 30 gives
		// 200 − 120 − 30 = 50.
		if (!mbLeftSide) {
			rotatedX = chestCoorData[step].x * 2 - rotatedX
					- mBaseSprite.getWidth();
		}
		
		mBaseSprite.setPosition(rotatedX, rotatedY);
		// Offsets relative to the chest point, used later by setSpritePos.
		mOffsetX = rotatedX - chestCoorData[step].x;
		mOffsetY = rotatedY - chestCoorData[step].y;
		mInitRotation = mBaseSprite.getRotation();
		mBaseScaleX = mBaseSprite.getScaleX();
		mBaseScaleY = mBaseSprite.getScaleY();
	}

	/**
	 * Unit can be assigned to a UnitPart field, so it is a subtype of UnitPart.
	 */
	public void setParentItem(Unit parentItem) {
		mParent = parentItem;
	}

	public void setQuality(int quality) {
		mQuality = quality;
	}

	/**
	 * Only stores the speed. Modifiers already built keep the durations worked out from the speed
	 * at the time createModifiers ran.
	 */
	public void setSpeed(float speed) {
		mSpeed = speed;
		
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).setSpeed(speed);
			}
		}
	}
	
	/**
	 * Dragon types 24 and 25 at mScale 1 use the stored offsets. Otherwise they are placed at 0.6
	 * of their scaled size up and to the left, minus 8 more on y. Example: width 100 with mScale 2
	 * gives x − 120. Outside the game scene, offsets are scaled by the sprite's scale. Children
	 * receive the same x and y.
	 */
	public void setSpritePos(float x, float y) {
		if (mBaseSprite != null) {
			if(getCamp() == 2 && (mPartType == 25 || mPartType == 24)){
				if( mScale == 1)
					mBaseSprite.setPosition(x + mOffsetX, y + mOffsetY);
				else
					mBaseSprite.setPosition(x - mBaseSprite.getWidth()*mScale*0.6f, y - mBaseSprite.getHeight()*mScale*0.6f-8);
			}
			else if(GameActivity.sCurrentScene != GameActivity.mGameScene)
				mBaseSprite.setPosition(x + mOffsetX * mBaseSprite.getScaleX(), y + mOffsetY * mBaseSprite.getScaleY());
			else
				mBaseSprite.setPosition(x + mOffsetX, y + mOffsetY);
		}
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).setSpritePos(x, y);
			}
		}
	}

	public void setStageMatched(int stageNumber) {
		mStageMatch = stageNumber;
	}

	public void showHurtEffect() {
	}

	/**
	 * WALK becomes STAND_WALKING, and ATTACK or CELE becomes STAND_ATTACKING. A part already
	 * resting returns at once, which ends the calls between parent and children once their states
	 * have switched.
	 */
	public void stand() {
		if (mState == UnitState.UNIT_STAND_WALKING
				|| mState == UnitState.UNIT_STAND_ATTACKING) {
			return;
		} else if (mState == UnitState.UNIT_WALK) {
			mState = UnitState.UNIT_STAND_WALKING;
		} else if (mState == UnitState.UNIT_ATTACK
				|| mState == UnitState.UNIT_CELE) {
			mState = UnitState.UNIT_STAND_ATTACKING;
		}
		if (mParent != null) {
			mParent.stand();
		}
		if (mChildNum > 0) {
			for (int i = 0; i < mChildNum; i++) {
				mChildParts.get(i).stand();
			}
		}
	}

	@Override
	public String toString() {
		return mUnitPartName;
	}

	/**
	 * Empty in this class, as are pause, resume and showHurtEffect.
	 */
	public void update() {
	}
}

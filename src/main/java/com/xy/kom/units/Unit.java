/*
 * Models one battle unit built from a head, a chest and a limbs part, and keeps the unit-wide
 * stats, state and sprites that sit above those parts. The constructor forces all parts into the
 * head's camp and builds four containers, which are the main sprite group, a back layer, a top
 * layer and an effect container. In the game scene it also creates the shadow, health bar, radar
 * point and death sprites. Stats come from setNewUnitProps, attachToScene sets the draw order, and
 * createModifiers prepares movement, hurt and death animations. Lifecycle calls such as move,
 * attack, stand, celebrate and dead go to all three parts and update mState, while deepCopy pools
 * copies in mCopyList and reuses dead ones through reset.
 */
package com.xy.kom.units;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameSceneTextureMgr;
import com.xy.kom.scenes.SmartEntity;
import com.xy.kom.scenes.SmartSpriteGroup;
import com.xy.kom.stages.StageData;
import com.xy.kom.stages.StageDataConstants;

import e.a.a.d.d.j;
import e.a.a.d.d.l;
import e.a.a.d.d.o;
import e.a.a.d.d.s;
import e.a.a.d.d.t;
import e.a.a.i.g;
import e.a.a.i.m.h;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Composite unit that sends each lifecycle call to its head, chest and limbs parts and keeps the
 * unit-level values. State, health, speed and target links live in inherited UnitPart fields such
 * as mState, mHealth, mAttackTarget and mAttackHost.
 */
public class Unit extends UnitPart {

    /**
     * ATTACK_RATIO and HEALTH_RATIO are the factors of calcValue.
     */
    public static final float ATTACK_RATIO = 5.0f;
    public static final int DISTANCE_BASE = 25;
    public static final float HEALTH_RATIO = 0.2F;
    /**
     * Divisor in getStoneCost, where every 180 points of basic value above VALUE_SUB adds one
     * stone to the base cost of 10.
     */
    public static final float RSC_BASE = 180.0F;
    /**
     * 80 ms per frame, used to animate tails and wings.
     */
    public static final int UNIT_ANIMATION_TIME = 80;
    /**
     * Basic-value threshold below which getStoneCost charges the flat minimum; getSellPrice also
     * uses it as the coin multiplier.
     */
    public static final int VALUE_SUB = 250;
    /**
     * Set to true by setPos and read by attachToScene and setSpritePos to decide whether tails and
     * wings animate and whether the shadow, health bar and radar are attached and placed.
     */
    private boolean bAlive;
    /**
     * Copied by deepCopy; when true, every move() call also flashes the radar point.
     */
    public boolean bElite;
    /**
     * Pool of copies made by deepCopy, created on the first call; resetCopylist kills them all so
     * they can be reused.
     */
    public ArrayList<Unit> mCopyList;
    /**
     * Attack mode chosen in attack() from column 5 of the head race's base props; attackDone uses
     * mDpa1 for mode 0 and mDpa2 for any other value.
     */
    public int mCurAttackMod;
    /**
     * Death animations built by createDieModifier; each is null when the camp has no motion steps
     * for its index.
     */
    public j mDieBloodModifier;
    public ComposedAnimatedSprite mDieBloodSprite;
    public j mDieEffectModifier;
    public ComposedAnimatedSprite mDieEffectSprite;
    public j mGhostModifier;
    public ComposedAnimatedSprite mGhostSprite;
    public e.a.a.d.h.c_2 mHealthBgSprite;
    public e.a.a.d.h.c_2 mHealthSprite;
    /**
     * Three entries, one each for mUnitContainer, mUnitBackLayer and mUnitTopLayer in that order,
     * because every container needs its own running instance.
     */
    public j[] mHurtModifier;
    public Lane mLane;
    /**
     * Four copies of the walk step, registered in move() on the main container, effect container,
     * back layer and top layer, so that the layers stay aligned.
     */
    public l[] mMoveByModifier;
    /**
     * Pulses the radar point's scale from 1.0 to 1.5 and back; flashRadarPoint starts it only when
     * the scale is back at 1.0.
     */
    public t mRadarFlashModifier;
    public e.a.a.d.h.c_2 mRadarPointSprite;
    public UnitPartHead mUnitPartHead = null;
    public UnitPartChest mUnitPartChest = null;
    public UnitPartLimbs mUnitPartLimbs = null;
    /**
     * Last chest centre passed to setSpritePos, used as the anchor for effects, death sprites and
     * getX, and also the only input to hashCode.
     */
    public float mChestCenterX = 0.0f;
    public float mChestCenterY = 0.0f;
    /**
     * setPos records the shadow's X once and restores it on later placements, so a pooled copy
     * keeps its first shadow X.
     */
    public boolean mbShadowSaved = false;
    public float mInitX = -200.0f;
    /**
     * Plain stored value that is only read and written through getSelectedLink and
     * setSelectedLink.
     */
    public int mSelectedLink = 0;
    /**
     * Extra shadow Y offset indexed by chest race; its 20 entries cover races 0 to 19 and are
     * added in createSprites.
     */
    public int[] sShadowOffsetY = {1, 0, 0, 2, 2, 0, 1, 0, -4, -4, -5, -7, -7, -10, -6, -5, -10, -10, -10, -6};
    /**
     * Posted by dead() to the update thread; it detaches the body layers, radar and health bar but
     * leaves mEffectContainer attached so the ghost, die-effect and die-blood sprites can finish
     * playing.
     */
    public Runnable mUnitDeadRunnable = new Runnable() {
        @Override
        public void run() {
            mRadarPointSprite.detachSelf();
            mUnitContainer.detachSelf();
            mUnitBackLayer.detachSelf();
            mUnitTopLayer.detachSelf();
            mHealthBgSprite.detachSelf();
            mHealthSprite.detachSelf();
        }
    };
    /**
     * Posted by detachUnit; the effect container and radar point are detached only in the game
     * scene, the only scene where createSprites builds them.
     */
    public Runnable mDetachUnitRunnable = new Runnable() {
        @Override
        public void run() {
            mUnitContainer.detachSelf();
            mUnitBackLayer.detachSelf();
            mUnitTopLayer.detachSelf();
            if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
                mEffectContainer.detachSelf();
                mRadarPointSprite.detachSelf();
            }
        }
    };
    /**
     * Main body container whose child order, set in attachToScene, is the draw order of the body
     * parts.
     */
    public e.a.a.d.a_2 mUnitContainer;
    public e.a.a.d.a_2 mEffectContainer;
    public e.a.a.d.a_2 mUnitBackLayer;
    public e.a.a.d.a_2 mUnitTopLayer;
    /**
     * Per-limbs-race Y adjustment added to the chest centre in setPos; 20 entries for races 0 to
     * 19.
     */
    public int[] sUnitPosOffsetY = {9, 4, 4, 0, 7, 4, 8, 6, -3, 1, -3, -3, 1, 0, 4, 4, -15, -15, -15, -15};

    /**
     * Leaves every part, container and sprite null, so callers must fill them before using any
     * method that touches them.
     */
    public Unit() {
    }

    /**
     * Builds the parts first, because getCamp reads the head, and the containers need the camp to
     * choose their textures.
     */
    public Unit(int headRace, int chestRace, int limbsRace, boolean leftSide) {
        this.mUnitPartHead = new UnitPartHead(headRace, leftSide);
        this.mUnitPartChest = new UnitPartChest(chestRace, leftSide);
        this.mUnitPartLimbs = new UnitPartLimbs(limbsRace, leftSide, this);
        // If the chest's camp differs from the head's, the chest is rebuilt with the head race, so
        // all parts end up in the head's camp.
        if (this.mUnitPartChest.getCamp() != this.mUnitPartHead.getCamp()) {
            this.mUnitPartChest = new UnitPartChest(headRace, leftSide);
        }
        if (this.mUnitPartLimbs.getCamp() != this.mUnitPartHead.getCamp()) {
            this.mUnitPartLimbs = new UnitPartLimbs(headRace, leftSide, this);
        }
        this.mbLeftSide = leftSide;
        // The unit's race is always the head race, and texture lookups in createSprites use this
        // value.
        this.mRace = headRace;
        // Left-side and enemy units use separate texture sets, indexed by camp.
        if (leftSide) {
            this.mUnitContainer = new SmartSpriteGroup(GameSceneTextureMgr.mLeftUnitTextures[getCamp()], 26);
        } else {
            this.mUnitContainer = new SmartSpriteGroup(GameSceneTextureMgr.mEnemyTextures[getCamp()], 26);
        }
        this.mEffectContainer = new SmartEntity();
        this.mUnitBackLayer = new SmartEntity();
        this.mUnitTopLayer = new SmartEntity();
        // Shadow, health, radar and death sprites exist only when the game scene is current; other
        // scenes get bare bodies.
        if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
            createSprites();
            setScaleAlive(0.6f);
        }
        // With grow false, each stat is the largest part value plus the fixed g.e offsets in
        // setNewUnitProps, with no stage growth.
        setNewUnitProps(this.mUnitPartHead, this.mUnitPartChest, this.mUnitPartLimbs, false, false);
        this.mState = UnitState.UNIT_STAND_WALKING;
    }

    /**
     * Unit worth used for level, price and cost. For example, attack 20 and health 500 give
     * round(20 × 5 + 500 × 0.2) = 200.
     */
    private static int calcValue(int camp, float attack, float health) {
        return Math.round((attack * ATTACK_RATIO) + (health * HEALTH_RATIO));
    }

    /**
     * Adds each head attack-effect sprite this unit uses to parent and hides it, so attacks only
     * need to place it and show it.
     */
    public void attachAttackEffects(e.a.a.d.a_2 parent) {
        // Camp 2 and race 3 use the single-stage effect, and the same test picks it in
        // getAttackSprite.
        if (getCamp() == 2 || this.mRace == 3) {
            parent.attachChild(this.mUnitPartHead.mAttackEffect_1.mBaseSprite);
            this.mUnitPartHead.mAttackEffect_1.mBaseSprite.setVisible(false);
        }
        // The second-stage effect is attached only when motion index 16 exists for this camp and
        // head race.
        if (getCamp() != 2 && UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 16)) {
            parent.attachChild(this.mUnitPartHead.mAttackEffect_2_2.mBaseSprite);
            this.mUnitPartHead.mAttackEffect_2_2.mBaseSprite.setVisible(false);
        }
        if (getCamp() != 2 && UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 17)) {
            // For race 3, inserting at index 0 draws the effect behind every earlier child of
            // parent.
            if (this.mRace == 3) {
                parent.attachChild(this.mUnitPartHead.mAttackEffect_2_3.mBaseSprite, 0);
            } else {
                parent.attachChild(this.mUnitPartHead.mAttackEffect_2_3.mBaseSprite);
            }
            this.mUnitPartHead.mAttackEffect_2_3.mBaseSprite.setVisible(false);
        }
        // Race 3 also owns duplicate effect sprites; the _2_3 duplicates go to index 0 so they
        // draw underneath.
        if (this.mRace == 3) {
            parent.attachChild(this.mUnitPartHead.mAttackEffect_2_2.mDupSprite);
            this.mUnitPartHead.mAttackEffect_2_2.mDupSprite.setVisible(false);
            parent.attachChild(this.mUnitPartHead.mAttackEffect_2_3.mDupSprite, 0);
            this.mUnitPartHead.mAttackEffect_2_3.mDupSprite.setVisible(false);
            parent.attachChild(this.mUnitPartHead.mAttackEffect_2_2.mDupSprite3);
            this.mUnitPartHead.mAttackEffect_2_2.mDupSprite3.setVisible(false);
            parent.attachChild(this.mUnitPartHead.mAttackEffect_2_3.mDupSprite3, 0);
            this.mUnitPartHead.mAttackEffect_2_3.mDupSprite3.setVisible(false);
        }
    }

    /**
     * Attach order is draw order. The back layer goes first, then the body container, then the top
     * layer. Inside the body, the far legs come first, then chest, neck, head and the near legs,
     * so near limbs cover the torso.
     */
    public void attachToScene(SmartEntity entity) {
        entity.attachChild(this.mUnitBackLayer);
        entity.attachChild(this.mUnitContainer);
        entity.attachChild(this.mUnitTopLayer);
        // Limbs race 18 attaches foot, then lower leg, then upper leg, so the upper segment draws
        // on top; other races use the reverse order.
        if (this.mUnitPartLimbs.mRace == 18) {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFFoot.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFLeg_1.mBaseSprite);
        } else {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFLeg_1.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFLeg_2.mBaseSprite);
            // Only limbs races 8 and above have a separate front foot sprite on this side.
            if (this.mUnitPartLimbs.mRace >= 8) {
                this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLFFoot.mBaseSprite);
            }
        }
        if (this.mUnitPartLimbs.mRace == 18) {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBFoot.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBLeg_1.mBaseSprite);
        } else {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBLeg_1.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mLBFoot.mBaseSprite);
        }
        // Camp 0 attaches a tail only when its chest race has a non-zero tail type; other camps
        // attach one unless the chest race is 15.
        if ((getCamp() != 0 && this.mUnitPartChest.mRace != 15) || (getCamp() == 0 && UnitConstants.sBipudTailType[this.mUnitPartChest.mRace] != 0)) {
            this.mUnitBackLayer.attachChild(this.mUnitPartChest.mTail.mBaseSprite);
        }
        int chestRace = this.mUnitPartChest.mRace;
        // Only animated tails are started here. For example, a duration makeup of 1.25 gives 80 ×
        // 1.25 = 100 ms per frame, and a dead unit is frozen on frame 0, with camp 1 tails drooped
        // by -30 degrees.
        if ((chestRace <= 7 && UnitConstants.sBipudTailType[chestRace] == 2) || ((chestRace >= 8 && chestRace <= 14) || this.mUnitPartLimbs.mRace >= 16)) {
            e.a.a.d.h.a_2 tailSprite = (e.a.a.d.h.a_2) this.mUnitPartChest.mTail.mBaseSprite;
            if (isAlive()) {
                tailSprite.animate((long) (UNIT_ANIMATION_TIME * this.mUnitPartChest.mDurationMakeup));
            } else {
                tailSprite.stopAnimation(0);
                if (getCamp() == 1) {
                    tailSprite.setRotation(-30.0f);
                }
            }
        }
        // Winged units have the left wing in the back layer and the right wing in the top layer,
        // so the body draws between them.
        if (this.mUnitPartChest.mRace == 12 || this.mUnitPartLimbs.mRace >= 16) {
            this.mUnitBackLayer.attachChild(this.mUnitPartChest.mLeftWing.mBaseSprite);
            if (isAlive()) {
                ((e.a.a.d.h.a_2) this.mUnitPartChest.mLeftWing.mBaseSprite).animate((long) (UNIT_ANIMATION_TIME * this.mUnitPartChest.mDurationMakeup));
            } else {
                int wingRace = this.mUnitPartChest.mRace;
                e.a.a.d.h.a_2 leftWingSprite = (e.a.a.d.h.a_2) this.mUnitPartChest.mLeftWing.mBaseSprite;
                // Chest race 12 rests its wings on frame 3 when not alive, while other winged
                // units rest on frame 0.
                if (wingRace == 12) {
                    leftWingSprite.stopAnimation(3);
                } else {
                    leftWingSprite.stopAnimation(0);
                }
            }
        }
        this.mUnitContainer.attachChild(this.mUnitPartChest.mChest.mBaseSprite);
        // Neck segments are attached from 4 down to 0, so segment 0, next to the head, draws last.
        if (this.mUnitPartLimbs.mRace >= 16) {
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNeck[4].mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNeck[3].mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNeck[2].mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNeck[1].mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNeck[0].mBaseSprite);
        }
        // binarySearch needs UNIT_RACE_NO_MOUTH sorted ascending; a negative result means the head
        // race is not listed and so has a mouth.
        if (Arrays.binarySearch(UnitConstants.UNIT_RACE_NO_MOUTH, this.mUnitPartHead.mRace) < 0) {
            // A race-12 mouth sits in front of the chest in the body container, while other mouths
            // sit behind the body in the back layer.
            e.a.a.d.a_2 mouthParent = this.mUnitPartHead.mRace == 12 ? this.mUnitContainer : this.mUnitBackLayer;
            mouthParent.attachChild(this.mUnitPartHead.mMouth.mBaseSprite);
        }
        if (this.mRace == 15) {
            this.mUnitContainer.attachChild(this.mUnitPartHead.mNose.mBaseSprite);
        }
        this.mUnitContainer.attachChild(this.mUnitPartHead.mHead.mBaseSprite);
        if (this.mUnitPartLimbs.mRace == 18) {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBFoot.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBLeg_1.mBaseSprite);
        } else {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBLeg_1.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRBFoot.mBaseSprite);
        }
        if (this.mUnitPartLimbs.mRace == 18) {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFFoot.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFLeg_2.mBaseSprite);
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFLeg_1.mBaseSprite);
        } else {
            this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFLeg_1.mBaseSprite);
            // Limbs race 3 puts its weapon and the lower front leg in the top layer so they draw
            // over the whole body.
            if (this.mUnitPartLimbs.mRace == 3) {
                this.mUnitTopLayer.attachChild(this.mUnitPartLimbs.mWeapon.mBaseSprite);
                this.mUnitTopLayer.attachChild(this.mUnitPartLimbs.mRFLeg_2.mBaseSprite);
            } else {
                this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFLeg_2.mBaseSprite);
            }
            if (this.mUnitPartLimbs.mRace >= 8) {
                this.mUnitContainer.attachChild(this.mUnitPartLimbs.mRFFoot.mBaseSprite);
            }
        }
        if (this.mUnitPartChest.mRace == 12 || this.mUnitPartLimbs.mRace >= 16) {
            this.mUnitTopLayer.attachChild(this.mUnitPartChest.mRightWing.mBaseSprite);
            if (isAlive()) {
                ((e.a.a.d.h.a_2) this.mUnitPartChest.mRightWing.mBaseSprite).animate((long) (UNIT_ANIMATION_TIME * this.mUnitPartChest.mDurationMakeup));
            } else {
                int wingRace = this.mUnitPartChest.mRace;
                e.a.a.d.h.a_2 rightWingSprite = (e.a.a.d.h.a_2) this.mUnitPartChest.mRightWing.mBaseSprite;
                if (wingRace == 12) {
                    rightWingSprite.stopAnimation(3);
                } else {
                    rightWingSprite.stopAnimation(0);
                }
            }
        }
        // The effect container goes into the shared effect layer. Shadow, health bar and radar are
        // attached only for live units and stay hidden until a hit, an attack or flashRadarPoint
        // shows them.
        if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
            GameScene.mEffectLayer.attachChild(this.mEffectContainer);
            if (isAlive()) {
                this.mUnitBackLayer.attachChild(this.mBaseSprite);
                this.mBaseSprite.setVisible(false);
                this.mEffectContainer.attachChild(this.mHealthBgSprite);
                this.mHealthBgSprite.setVisible(false);
                this.mEffectContainer.attachChild(this.mHealthSprite);
                this.mHealthSprite.setVisible(false);
                GameScene.mTopUILayer.attachChild(this.mRadarPointSprite);
                this.mRadarPointSprite.setVisible(false);
            }
            // Blood, ghost and death sprites stay attached but hidden; showHurtEffect and
            // playDieEffect only move them and start their modifiers.
            attachAttackEffects(this.mEffectContainer);
            this.mEffectContainer.attachChild(this.mUnitPartChest.mBloodEffect.mBaseSprite);
            this.mUnitPartChest.mBloodEffect.mBaseSprite.setVisible(false);
            this.mEffectContainer.attachChild(this.mGhostSprite);
            this.mGhostSprite.setVisible(false);
            this.mEffectContainer.attachChild(this.mDieEffectSprite);
            this.mDieEffectSprite.setVisible(false);
            this.mEffectContainer.attachChild(this.mDieBloodSprite);
            this.mDieBloodSprite.setVisible(false);
        }
    }

    /**
     * The mode always comes from column 5 of the head race's base props, is stored in
     * mCurAttackMod and is passed to all three parts.
     */
    @Override
    public void attack(int attackMod) {
        this.mUnitPartHead.attack(this.mCurAttackMod = (int) StageDataConstants.UNIT_BASE_PROPS[this.mUnitPartHead.mRace][5]);
        this.mUnitPartChest.attack(this.mCurAttackMod);
        this.mUnitPartLimbs.attack(this.mCurAttackMod);
        // Effects are placed before the state changes; this reads mAttackTarget, so a target must
        // be set first with setAttackTarget.
        updateAttackEffectPosition();
        this.mState = UnitState.UNIT_ATTACK;
        flashRadarPoint();
        // The health bar is shown only while a live unit is attacking this one, so it is hidden
        // here when there is none.
        if (this.mAttackHost == null || this.mAttackHost.mState == UnitState.UNIT_DEAD) {
            this.mHealthSprite.setVisible(false);
            this.mHealthBgSprite.setVisible(false);
        }
    }

    /**
     * Applies one hit when the attack animation ends. For example, with mCurAttackMod 0 and mDpa1
     * 6.5, the target loses 6.5 health.
     */
    @Override
    public void attackDone() {
        float attackPower = 0.0f;

        if (mCurAttackMod == 0) {
            attackPower = mDpa1;
        } else {
            attackPower = mDpa2;
        }

        // Camp 2 hits go to the lane's handleDragonAttackDone with the same power instead of a
        // single target.
        if (getCamp() == 2) {
            mLane.handleDragonAttackDone(this, attackPower);
        } else if (mAttackTarget != null && mAttackTarget.mState != UnitState.UNIT_DEAD) {
            mAttackTarget.beAttacked(attackPower);
            // After a killing blow both sides of the link are cleared, so neither unit keeps
            // pointing at the other.
            if (mAttackTarget.mHealth <= 0.0F) {
                mAttackTarget.mAttackHost = null;
                mAttackTarget = null;
            }
        }
    }

    /**
     * Returns the damage actually applied; a unit already in UNIT_DEAD takes nothing and shows no
     * effect.
     */
    @Override
    public float beAttacked(float damage) {
        if (this.mState == UnitState.UNIT_DEAD) {
            return 0.0f;
        }
        showHurtEffect();
        // Zero or negative damage is raised to 1, so every hit costs at least one point.
        if (damage <= 0.0f) {
            damage = 1.0f;
        }
        this.mHealth -= damage;
        this.mBeAttackedNum++;
        // Bar width follows the health fraction; for example, 150 of 300 health sets the bar to
        // half its base width.
        this.mHealthSprite.setWidth(this.mHealthSprite.getBaseWidth() * (this.mHealth / this.mInitHealth));
        flashRadarPoint();
        return damage;
    }

    /**
     * Divides the basic value by the average unit power (the dragon average for camp 2) and
     * converts that ratio into a level.
     */
    public int calcLevelFromAttr() {
        return StageDataConstants.getLevelFromIncrFactor(getBasicValue() / (getCamp() == 2 ? StageDataConstants.UNIT_POWER_AVERAGE_DRAGON : StageDataConstants.UNIT_POWER_AVERAGE));
    }

    @Override
    public void celebrate() {
        this.mUnitPartHead.celebrate();
        this.mUnitPartChest.celebrate();
        this.mUnitPartLimbs.celebrate();
        this.mState = UnitState.UNIT_CELE;
    }

    /**
     * Builds one death animation as a sequence that starts with a delay of delayFrames /
     * FRAME_RATE, followed by this camp and race's motion steps for motionIndex at speed 1.0.
     * Returns null when that motion has no steps.
     */
    public j createDieModifier(int motionIndex, final int delayFrames) {
        j[][] DieModifiersWithSpeed = UnitMotion.initCampModifiersWithSpeed(getCamp(), this.mRace - UnitConstants.CAMP_RACE_START[getCamp()], motionIndex, 1.0F, false);
        if (DieModifiersWithSpeed[0] != null && DieModifiersWithSpeed[0].length > 0) {
            // When the delay ends, the sprite is shown and, if it has more than one frame,
            // animates at 125 ms per frame; the alpha is set to 1 when the delay starts.
            j delayModifier = new e.a.a.d.d.c_2(delayFrames / UnitMotion.FRAME_RATE, new j.a_2() {
                @Override
                public void onModifierFinished(h<e.a.a.d.b_2> modifier, e.a.a.d.b_2 entity) {
                    entity.setVisible(true);
                    ComposedAnimatedSprite sprite = (ComposedAnimatedSprite) entity;
                    if (sprite.getFrameCount() > 1) {
                        sprite.animate(125L);
                    }
                }

                @Override
                public void onModifierStarted(h<e.a.a.d.b_2> modifier, e.a.a.d.b_2 entity) {
                    entity.setAlpha(1.0f);
                }
            });
            // Fade length follows the delay: 5 frames for a 5-frame delay, 1 frame for a 1-frame
            // delay, and 2 frames otherwise, so a 13-frame delay fades over 2 frames.
            int alphaFrames = 2;
            if (delayFrames == 5) {
                alphaFrames = 5;
            } else if (delayFrames == 1) {
                alphaFrames = 1;
            }

            float alphaDuration = alphaFrames / UnitMotion.FRAME_RATE;
            float alphaFrom = 0.3F;
            // The ghost, with a 5-frame delay, fades from 0.15; other sprites fade from 0.3, and
            // both end at 0.6.
            if (delayFrames == 5) {
                alphaFrom = 0.15F;
            }
            j alphaModifier = new e.a.a.d.d.a_2(alphaDuration, alphaFrom, 0.6F);
            j[] modifierArr = new j[(DieModifiersWithSpeed[0].length + 1)];
            modifierArr[0] = delayModifier;
            for (int k = 0; k < DieModifiersWithSpeed[0].length; k++) {
                // Only the first motion step is paired with the fade, and only when the delay is
                // at least 5, so the die effect (delay 1) never fades in.
                if (k == 0 && delayFrames >= 5) {
                    modifierArr[k + 1] = new o(alphaModifier, DieModifiersWithSpeed[0][k]);
                } else {
                    modifierArr[k + 1] = DieModifiersWithSpeed[0][k];
                }
            }
            // When the sequence ends, the sprite is hidden and rewound to frame 0 so that the next
            // reset and register starts cleanly.
            return new t(new j.a_2() {
                @Override
                public void onModifierFinished(h<e.a.a.d.b_2> modifier, e.a.a.d.b_2 entity) {
                    entity.setVisible(false);
                    if (((ComposedAnimatedSprite) entity).getFrameCount() > 1) {
                        ((e.a.a.d.h.a_2) entity).stopAnimation(0);
                    }
                }

                @Override
                public void onModifierStarted(h<e.a.a.d.b_2> modifier, e.a.a.d.b_2 entity) {
                }
            }, modifierArr);
        }
        return null;
    }

    /**
     * Motion indices 19, 20 and 21 match the texture regions of the ghost, die-effect and
     * die-blood sprites in createSprites, with delays of 5, 1 and 13 frames.
     */
    public void createDieModifiers() {
        this.mGhostModifier = createDieModifier(19, 5);
        this.mDieEffectModifier = createDieModifier(20, 1);
        this.mDieBloodModifier = createDieModifier(21, 13);
    }

    /**
     * Each hurt modifier pairs a 0.4 s colour change with a 3 px shake that moves away and back
     * twice in 0.04 s steps, so the net displacement is zero.
     */
    public void createHurtModifier() {
        this.mHurtModifier = new j[3];
        for (int i = 0; i < 3; i++) {
            this.mHurtModifier[i] = new e.a.a.d.d.b_2(0.4F, 1.0f, 1.0f, 0.3F, 1.0f, 0.3F, 1.0f);
            float returnX = -3.0f;
            // A left-side unit first shifts 3 px left and a right-side unit 3 px right, and the
            // return step mirrors it.
            l moveByModifier = new l(0.04F, this.mbLeftSide ? -3.0f : 3.0f, 0.0f);
            if (this.mbLeftSide) {
                returnX = 3.0f;
            }
            l moveBackModifier = new l(0.04F, returnX, 0.0f);
            // shake back and forth twice while the color flashes
            t sequenceModifier = new t(moveByModifier, moveBackModifier, moveByModifier.deepCopy(), moveBackModifier.deepCopy());
            this.mHurtModifier[i] = new o(this.mHurtModifier[i], sequenceModifier);
        }
    }

    /**
     * The unit's own modifiers come first; the parts then get the current speed and the duration
     * from column 6 of the head race's base props.
     */
    public void createModifiers() {
        createMoveModifier();
        createDieModifiers();
        createHurtModifier();
        float duration = StageDataConstants.UNIT_BASE_PROPS[this.mUnitPartHead.mRace][6];
        this.mUnitPartHead.createModifiers(this.mSpeed, false, duration);
        this.mUnitPartChest.createModifiers(this.mSpeed, false, duration);
        this.mUnitPartLimbs.createModifiers(this.mSpeed, false, duration);
    }

    /**
     * One walk step covers 36 px toward the enemy side, or 39.6 px for camp 2, in mDurationMakeup
     * × 0.9583333 s, so a makeup of 1.2 gives about 1.15 s.
     */
    public void createMoveModifier() {
        float step;

        if (this.mbLeftSide) {
            step = 36.0f;
        } else {
            step = -36.0f;
        }

        if (getCamp() == 2) {
            step *= 1.1f;
        }

        // The makeup is refreshed first because the step duration is derived from it.
        this.mDurationMakeup = getDurationMakeup();
        this.mMoveByModifier = new l[4];
        //first modifier
        this.mMoveByModifier[0] = new l(this.mDurationMakeup * 0.9583333F, step, 0.0f) {
            @Override
            public void onChangeValues(float pSecondsElapsed, e.a.a.d.b_2 pEntity, float pValueChangePercent, float pNewValue) {
                super.onChangeValues(pSecondsElapsed, pEntity, pValueChangePercent, pNewValue);
                updateRadarPosition();
            }
        };

        this.mMoveByModifier[1] = this.mMoveByModifier[0].deepCopy();
        this.mMoveByModifier[2] = this.mMoveByModifier[0].deepCopy();
        this.mMoveByModifier[3] = this.mMoveByModifier[0].deepCopy();
    }

    /**
     * Creates the sprites that exist only in the game scene, using regions 34 to 36 for the health
     * bar, its background and the radar point, 19 to 21 for the death sprites and 14 for the
     * shadow. All start off-screen at -200.
     */
    public void createSprites() {
        e.a.a.f.d.h.b_2 healthRegion = (e.a.a.f.d.h.b_2) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 34, this.mbLeftSide);
        this.mHealthSprite = new e.a.a.d.h.c_2(-200.0f, -200.0f, healthRegion);
        this.mHealthSprite.setScale(1.6F);
        e.a.a.f.d.h.b_2 healthBgRegion = (e.a.a.f.d.h.b_2) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 35, this.mbLeftSide);
        this.mHealthBgSprite = new e.a.a.d.h.c_2(-200.0f, -200.0f, healthBgRegion);
        this.mHealthBgSprite.setScale(1.6F);
        e.a.a.f.d.h.b_2 radarRegion = (e.a.a.f.d.h.b_2) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 36, this.mbLeftSide);
        this.mRadarPointSprite = new e.a.a.d.h.c_2(-200.0f, -200.0f, radarRegion);
        // The pulse lasts 1 s in total: 0.5 s up to scale 1.5, then 0.5 s back to 1.0.
        this.mRadarFlashModifier = new t(new s(0.5F, 1.0f, 1.5f), new s(0.5F, 1.5f, 1.0f));
        PlistComposedTextureRegion ghostRegion = (PlistComposedTextureRegion) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 19, this.mbLeftSide);
        this.mGhostSprite = new ComposedAnimatedSprite(-200.0f, -200.0f, ghostRegion);
        PlistComposedTextureRegion dieEffectRegion = (PlistComposedTextureRegion) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 20, this.mbLeftSide);
        this.mDieEffectSprite = new ComposedAnimatedSprite(-200.0f, -200.0f, dieEffectRegion);
        PlistComposedTextureRegion dieBloodRegion = (PlistComposedTextureRegion) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 21, this.mbLeftSide);
        this.mDieBloodSprite = new ComposedAnimatedSprite(-200.0f, -200.0f, dieBloodRegion);
        this.mGhostSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mDieEffectSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.mDieBloodSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        PlistComposedTextureRegion shadowRegion = (PlistComposedTextureRegion) GameSceneTextureMgr.getUnitTextureRegion(this.mRace, 14, this.mbLeftSide);
        this.mBaseSprite = new ComposedAnimatedSprite(-200.0f, -200.0f, shadowRegion);
        // The shadow is shrunk for camp 0 and widened for camps 1 and 2 to match body width.
        if (getCamp() == 0) {
            this.mBaseSprite.setScale(0.7F);
        } else if (getCamp() == 1) {
            this.mBaseSprite.setScaleX(1.1F);
        } else if (getCamp() == 2) {
            this.mBaseSprite.setScaleX(1.3f);
        }
        e.a.a.d.h.b_2 chestSprite = this.mUnitPartChest.mChest.mBaseSprite;
        e.a.a.d.h.b_2 footSprite = this.mUnitPartLimbs.mLBFoot.mBaseSprite;
        // Centres the shadow under the chest and nudges it 1 px toward the facing side; for
        // example, a scaled chest width of 100 and a shadow width of 60 give 50 - 30 + 1 = 21 on
        // the left side.
        this.mOffsetX = ((chestSprite.getWidthScaled() / 2.0f) - (this.mBaseSprite.getWidth() / 2.0f)) + (!this.mbLeftSide ? -1 : 1);
        // The Y offset runs from the chest top down to the bottom of the back foot, minus 80, plus
        // the per-chest-race value from sShadowOffsetY.
        this.mOffsetY = (((footSprite.getY() + footSprite.getHeightScaled()) - chestSprite.getY()) - 80.0f) + this.sShadowOffsetY[this.mUnitPartChest.mRace];
        // Camp 2 shadows move 25 px further back and 40 px lower.
        if (getCamp() == 2) {
            this.mOffsetX += this.mbLeftSide ? -25 : 25;
            this.mOffsetY += 40.0f;
        }
    }

    /**
     * The parts enter death first, then detaching is queued on the update thread. Walk and hurt
     * modifiers are rewound and removed from the same containers they were registered on in move()
     * and showHurtEffect.
     */
    @Override
    public void dead() {
        this.mUnitPartHead.dead();
        this.mUnitPartChest.dead();
        this.mUnitPartLimbs.dead();
        AppContext.getActivity().runOnUpdateThread(this.mUnitDeadRunnable);
        this.mState = UnitState.UNIT_DEAD;
        for (int i = 0; i < 4; i++) {
            this.mMoveByModifier[i].reset();
        }
        this.mUnitContainer.unregisterEntityModifier(this.mMoveByModifier[0]);
        this.mEffectContainer.unregisterEntityModifier(this.mMoveByModifier[1]);
        this.mUnitBackLayer.unregisterEntityModifier(this.mMoveByModifier[2]);
        this.mUnitTopLayer.unregisterEntityModifier(this.mMoveByModifier[3]);
        this.mUnitContainer.unregisterEntityModifier(this.mHurtModifier[0]);
        this.mUnitBackLayer.unregisterEntityModifier(this.mHurtModifier[1]);
        this.mUnitTopLayer.unregisterEntityModifier(this.mHurtModifier[2]);
        // The death effect plays only in the game scene and only after more than 10 time slots of
        // the stage have passed.
        if (GameActivity.sCurrentScene == GameActivity.mGameScene && StageData.mTotalTimeSlot > 10) {
            playDieEffect();
        }
        // Only right-side deaths count as kills; the first 60 in a stage also add coins of sell
        // price / 100 in integer division, so a 750 sell price adds 7.
        if (!this.mbLeftSide) {
            Player.updateLastStageKill();
            if (Player.getLastStageKill() <= 60) {
                Player.updateLastStageCoins(getSellPrice() / 100);
            }
        }
        // Hides the health bar of the unit this one was attacking, since nothing is hitting it
        // now.
        if (this.mAttackTarget != null && (this.mAttackTarget instanceof Unit)) {
            ((Unit) this.mAttackTarget).mHealthBgSprite.setVisible(false);
            ((Unit) this.mAttackTarget).mHealthSprite.setVisible(false);
        }
    }

    /**
     * Returns a unit with this unit's races, side and stats. It reuses a dead pooled copy when one
     * is ready; otherwise it builds a new Unit whose constructor stats are overwritten below with
     * this unit's values.
     */
    public Unit deepCopy() {
        if (this.mCopyList == null) {
            this.mCopyList = new ArrayList<>();
        } else {
            int size = this.mCopyList.size();
            for (int i = 0; i < size; i++) {
                Unit unit = this.mCopyList.get(i);
                // A dead copy is recycled through reset() instead of allocating a new Unit, but
                // only while the copy's die-blood modifier has finished or has not yet started.
                if (unit.mState == UnitState.UNIT_DEAD && (unit.mDieBloodModifier.isFinished() || unit.mDieBloodModifier.getSecondsElapsed() <= 0.0F)) {
                    unit.reset();
                    return unit;
                }
            }
        }
        // The new unit goes through the full constructor, so it gets its own containers and, in
        // the game scene, its own sprites.
        Unit copy = new Unit(this.mUnitPartHead.mRace, this.mUnitPartChest.mRace, this.mUnitPartLimbs.mRace, this.mbLeftSide);
        copy.mAttackDistance = this.mAttackDistance;
        copy.mSpeed = this.mSpeed;
        copy.mDurationMakeup = getDurationMakeup();
        copy.mHealth = this.mHealth;
        copy.mInitHealth = this.mInitHealth;
        copy.mDps = this.mDps;
        copy.mDpa1 = this.mDpa1;
        copy.mDpa2 = this.mDpa2;
        copy.mCoolDown = this.mCoolDown;
        copy.setQuality(getQuality());
        copy.bElite = this.bElite;
        copy.mUnitPartHead.setSpeed(this.mSpeed);
        copy.mUnitPartChest.setSpeed(this.mSpeed);
        copy.mUnitPartLimbs.setSpeed(this.mSpeed);
        copy.mUnitPartHead.deepCopy(this.mUnitPartHead);
        copy.mUnitPartChest.deepCopy(this.mUnitPartChest);
        copy.mUnitPartLimbs.deepCopy(this.mUnitPartLimbs);
        // The walk modifier is rebuilt rather than copied so that its radar update acts on the
        // copy, not on this unit.
        if (this.mMoveByModifier != null) {
            copy.createMoveModifier();
        }
        // Hurt modifiers are deep-copied one by one so the copy never shares a running instance
        // with this unit.
        if (this.mHurtModifier != null) {
            copy.mHurtModifier = new j[this.mHurtModifier.length];
            for (int i = 0; i < this.mHurtModifier.length; i++) {
                copy.mHurtModifier[i] = this.mHurtModifier[i].deepCopy();
            }
        }
        // Death modifiers are always rebuilt from the copy's camp and race.
        copy.createDieModifiers();
        if (this.mCopyList != null) {
            this.mCopyList.add(copy);
        }
        return copy;
    }

    /**
     * Removes the body layers at once on the calling thread, unlike detachUnit; the effect
     * container and radar exist only in the game scene.
     */
    public void detachFromScene(SmartEntity entity) {
        entity.detachChild(this.mUnitContainer);
        entity.detachChild(this.mUnitBackLayer);
        entity.detachChild(this.mUnitTopLayer);
        if (GameActivity.sCurrentScene == GameActivity.mGameScene) {
            GameScene.mEffectLayer.detachChild(this.mEffectContainer);
            this.mRadarPointSprite.detachSelf();
        }
    }

    /**
     * Queues mDetachUnitRunnable on the activity's update thread instead of detaching right away.
     */
    public void detachUnit() {
        AppContext.getActivity().runOnUpdateThread(this.mDetachUnitRunnable);
    }

    /**
     * A new pulse starts only when the radar scale is back at exactly 1.0, so hits during a pulse
     * do not restart it; the shadow is also made visible.
     */
    public void flashRadarPoint() {
        this.mRadarPointSprite.setVisible(true);
        if (this.mRadarPointSprite.getScaleX() == 1.0f) {
            this.mRadarFlashModifier.reset();
            this.mRadarPointSprite.registerEntityModifier(this.mRadarFlashModifier);
        }
        this.mBaseSprite.setVisible(true);
    }

    /**
     * Attack power is the damage-per-second stat, which calcValue also uses.
     */
    public float getAttack() {
        return this.mDps;
    }

    public int getAttackDistance() {
        return this.mAttackDistance;
    }

    /**
     * Returns the first attack effect sprite: the single-stage effect for camp 2 or race 3, else
     * the second-stage effect when motion 16 exists, else null.
     */
    public e.a.a.d.h.b_2 getAttackSprite() {
        UnitPart effect;
        if (getCamp() == 2 || this.mRace == 3) {
            effect = this.mUnitPartHead.mAttackEffect_1;
        } else if (getCamp() == 2 || !UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 16)) {
            return null;
        } else {
            effect = this.mUnitPartHead.mAttackEffect_2_2;
        }
        return effect.mBaseSprite;
    }

    /**
     * Uses current DPS and initial health, so damage taken does not change the value, price or
     * cost.
     */
    public int getBasicValue() {
        return calcValue(getCamp(), getAttack(), getInitHealth());
    }

    public float getCD() {
        return this.mCoolDown;
    }

    @Override
    public int getCamp() {
        return this.mUnitPartHead.mHead.getCamp();
    }

    public int getChestRace() {
        return this.mUnitPartChest.mRace;
    }

    /**
     * Returns the impact sprite: null for camp 2, the _2_2 effect for race 3, the _2_3 effect when
     * motion 17 exists, else null.
     */
    public e.a.a.d.h.b_2 getExplodeSprite() {
        UnitPart effect;
        if (getCamp() == 2) {
            return null;
        }
        if (this.mRace == 3) {
            effect = this.mUnitPartHead.mAttackEffect_2_2;
        } else if (!UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 17)) {
            return null;
        } else {
            effect = this.mUnitPartHead.mAttackEffect_2_3;
        }
        return effect.mBaseSprite;
    }

    public int getLimbRace() {
        return this.mUnitPartLimbs.mRace;
    }

    /**
     * Combines one stat from the three parts: the largest value is kept, and on the grow path the
     * base prop of the other two parts' races, in column attributeIndex, is added as growth.
     */
    public float getNewValue(float firstValue, float secondValue, float thirdValue,
                             int zeroIndexedFirst, int zeroIndexedSecond, int zeroIndexedThird,
                             boolean grow, boolean maxIncrease, int attributeIndex) {
        // the largest value is the base; the two other parts add their growth on top
        int firstIndex = zeroIndexedFirst;
        int secondIndex = zeroIndexedSecond;
        float result;
        // Ties are not strict maxima, so with values 80, 80 and 50 the second branch runs and the
        // result is the second value, with growth taken from the first and third races.
        if (firstValue > secondValue && firstValue > thirdValue) {
            firstIndex = zeroIndexedSecond;
            secondIndex = zeroIndexedThird;
            result = firstValue;
        } else if (secondValue > thirdValue) {
            secondIndex = zeroIndexedThird;
            result = secondValue;
        } else {
            result = thirdValue;
        }

        // With grow false, no growth is applied and the plain maximum is returned.
        if (!grow) {
            return result;
        }

        float currentIncrSpeed = StageDataConstants.getCureentIncrSpeed(GameActivity.sCurrentStage);
        float firstIncr;
        float secondIncr;
        // With maxIncrease, both growth factors are four times the stage's growth speed; for
        // example, speed 0.1 gives 0.4, and base props of 50 and 30 add 20 + 12 = 32.
        if (maxIncrease) {
            firstIncr = currentIncrSpeed * 4.0f;
            secondIncr = firstIncr;
        } else {
            // Without maxIncrease, each growth factor is the stage speed times its own g.d(1.0f,
            // 4.0f) call.
            firstIncr = g.d(1.0f, 4.0f) * currentIncrSpeed;
            secondIncr = currentIncrSpeed * g.d(1.0f, 4.0f);
        }

        return result + (StageDataConstants.UNIT_BASE_PROPS[firstIndex][attributeIndex] * firstIncr) + (StageDataConstants.UNIT_BASE_PROPS[secondIndex][attributeIndex] * secondIncr);
    }

    public float getScaleRate() {
        return this.mScale;
    }

    public int getSelectedLink() {
        return this.mSelectedLink;
    }

    /**
     * The coin growth rate at the unit's level, times 250, truncated to an integer.
     */
    public int getSellPrice() {
        return (int) (StageDataConstants.getCoinIncrSpeed(calcLevelFromAttr()) * VALUE_SUB);
    }

    public float getSpeed() {
        return this.mSpeed;
    }

    /**
     * The cost starts at 10, adds one per 180 basic-value points above 250 and is capped at 30.
     * For example, 610 gives (610 - 250) / 180 + 10 = 12.
     */
    public int getStoneCost() {
        float cost;
        int basicValue = getBasicValue();
        if (getCamp() == 2) {
            // For camp 2 the value is first divided by 1.7; for example, 1020 becomes 600, then
            // costs 11.94, then 21.5 after the 1.8 multiplier, then 21.
            basicValue = (int) (basicValue / 1.7f);
        }
        if (basicValue < VALUE_SUB) {
            cost = 10.0f;
        } else {
            cost = (basicValue - VALUE_SUB) / RSC_BASE + 10.0f;
        }
        // The cap of 30 applies before the camp-2 multipliers, so a camp-2 cost can reach 54, or
        // 56 after stage 60.
        if (cost > 30.0f) {
            cost = 30.0f;
        }
        if (getCamp() == 2) {
            cost *= 1.8f;
            if (GameActivity.sCurrentStage > 60) {
                cost *= 1.05f;
            }
        }
        return (int) cost;
    }

    /**
     * Picks a camp-specific anchor point, pulls it 40% toward the chest centre and adds the
     * container offset. For example, an anchor of 200 with a centre of 150 gives 200 - 20 = 180
     * plus the container X.
     */
    @Override
    public float getX() {
        e.a.a.d.h.b_2 chestSprite = this.mUnitPartChest.mChest.getSprite();
        e.a.a.d.h.b_2 headSprite = this.mUnitPartHead.mHead.getSprite();
        float x;
        // Camp 0 uses the chest middle; camp 1 uses a point 20 px inside the chest's front edge;
        // camp 2 uses the head's front edge, moved 20 px further forward for head races 17 and 19.
        if (getCamp() == 0) {
            x = chestSprite.getX() + (chestSprite.getWidthScaled() / 2.0f);
        } else if (getCamp() == 1) {
            if (this.mbLeftSide) {
                x = (chestSprite.getX() + chestSprite.getWidthScaled()) - 20.0f;
            } else {
                x = chestSprite.getX() + 20.0f;
            }
        } else if (getCamp() != 2) {
            x = 0.0f;
        } else {
            x = this.mbLeftSide ? headSprite.getX() : headSprite.getX() + headSprite.getWidthScaled();
            if (this.mUnitPartHead.mRace == 17 || this.mUnitPartHead.mRace == 19) {
                x += !this.mbLeftSide ? -20.0f : 20.0f;
            }
        }
        // Same 0.4 factor as in updateAttackEffectPosition; any camp other than 0, 1 or 2 uses an
        // anchor of 0.
        return (x + ((this.mChestCenterX - x) * 0.39999998F)) + this.mUnitContainer.getX();
    }

    @Override
    public float getY() {
        // The vertical middle of the head sprite plus the body container's Y offset.
        return this.mUnitPartHead.mHead.getSprite().getY() + (this.mUnitPartHead.mHead.getSprite().getHeightScaled() / 2.0f) + this.mUnitContainer.getY();
    }

    @Override
    public int hashCode() {
        // Depends only on the chest centre, so the hash changes every time setSpritePos moves the
        // unit.
        return ((Float.floatToIntBits(this.mChestCenterX) + 31) * 31) + Float.floatToIntBits(this.mChestCenterY);
    }

    public boolean isAlive() {
        return this.bAlive;
    }

    public boolean isElite() {
        return this.bElite;
    }

    /**
     * True when both are Units with the same DPS, initial health, speed, cooldown and the same
     * three part races. Floats are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0
     * differ. Current health, quality and elite flag are ignored.
     */
    public boolean isPropertyEq(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Unit other = (Unit) obj;
        if (Float.floatToIntBits(this.mDps) != Float.floatToIntBits(other.mDps)) {
            return false;
        }
        if (Float.floatToIntBits(this.mInitHealth) != Float.floatToIntBits(other.mInitHealth)) {
            return false;
        }
        if (Float.floatToIntBits(this.mSpeed) != Float.floatToIntBits(other.mSpeed)) {
            return false;
        }
        if (Float.floatToIntBits(this.mCoolDown) != Float.floatToIntBits(other.mCoolDown)) {
            return false;
        }
        if (Float.floatToIntBits(this.mCoolDown) != Float.floatToIntBits(other.mCoolDown)) {
            return false;
        }
        if (Float.floatToIntBits(this.mCoolDown) != Float.floatToIntBits(other.mCoolDown)) {
            return false;
        }
        if (this.mUnitPartChest.mRace != other.mUnitPartChest.mRace) {
            return false;
        }
        if (this.mUnitPartHead.mRace != other.mUnitPartHead.mRace) {
            return false;
        }
        if (this.mUnitPartLimbs.mRace != other.mUnitPartLimbs.mRace) {
            return false;
        }
        return true;
    }

    @Override
    public void move() {
        this.mUnitPartHead.move();
        this.mUnitPartChest.move();
        this.mUnitPartLimbs.move();
        // Walk modifiers are rewound and registered only from UNIT_STAND_WALKING, so calling move
        // while already in UNIT_WALK does not register them twice.
        if (this.mMoveByModifier != null && this.mState == UnitState.UNIT_STAND_WALKING) {
            this.mMoveByModifier[0].reset();
            this.mUnitContainer.registerEntityModifier(this.mMoveByModifier[0]);
            this.mMoveByModifier[1].reset();
            this.mEffectContainer.registerEntityModifier(this.mMoveByModifier[1]);
            this.mMoveByModifier[2].reset();
            this.mUnitBackLayer.registerEntityModifier(this.mMoveByModifier[2]);
            this.mMoveByModifier[3].reset();
            this.mUnitTopLayer.registerEntityModifier(this.mMoveByModifier[3]);
        }
        this.mState = UnitState.UNIT_WALK;
        // The health bar is re-centred over the chest and hidden for the new step.
        resetHealthBarPos();
        this.mHealthSprite.setVisible(false);
        this.mHealthBgSprite.setVisible(false);
        // Camp 2 wings restart at about 79.86 ms × the chest's duration makeup per frame so the
        // flaps keep pace with the walk speed.
        if (getCamp() == 2) {
            ((e.a.a.d.h.a_2) this.mUnitPartChest.mLeftWing.getSprite()).stopAnimation(0);
            ((e.a.a.d.h.a_2) this.mUnitPartChest.mLeftWing.getSprite()).animate((long) (this.mUnitPartChest.mDurationMakeup * 79.86));
            ((e.a.a.d.h.a_2) this.mUnitPartChest.mRightWing.getSprite()).stopAnimation(0);
            ((e.a.a.d.h.a_2) this.mUnitPartChest.mRightWing.getSprite()).animate((long) (this.mUnitPartChest.mDurationMakeup * 79.86));
        }
        if (this.bElite) {
            flashRadarPoint();
        }
    }

    @Override
    public void pause() {
    }

    /**
     * Places the three death sprites at fixed offsets from the chest centre, with camp 2 blood 35
     * px lower, and restarts their modifiers from the start.
     */
    public void playDieEffect() {
        this.mGhostSprite.setPosition(this.mChestCenterX - 187.0f, this.mChestCenterY - 185.0f);
        this.mDieEffectSprite.setPosition(this.mChestCenterX - 170.0f, this.mChestCenterY - 185.0f);
        if (getCamp() == 2) {
            this.mDieBloodSprite.setPosition(this.mChestCenterX - 187.0f, this.mChestCenterY - 130.0f);
        } else {
            this.mDieBloodSprite.setPosition(this.mChestCenterX - 187.0f, this.mChestCenterY - 165.0f);
        }
        this.mGhostModifier.reset();
        this.mGhostSprite.registerEntityModifier(this.mGhostModifier);
        this.mDieEffectModifier.reset();
        this.mDieEffectSprite.registerEntityModifier(this.mDieEffectModifier);
        this.mDieBloodModifier.reset();
        this.mDieBloodSprite.registerEntityModifier(this.mDieBloodModifier);
        // At most two death sounds per camp are counted in GameScene.sDieSoundCount, and sounds
        // play only while the game is running; the sound id is camp + 16.
        if (GameScene.sDieSoundCount[getCamp()] < 2 && GameActivity.sCurrentScene == GameActivity.mGameScene && GameScene.mState == GameScene.GameSceneState.GAME_RUNNING) {
            GameActivity.sSoundPlayer.playSound(getCamp() + 16);
            GameScene.sDieSoundCount[getCamp()]++;
        }
    }

    /**
     * Each part reloads its defaults for the given stage, then the unit's stats are derived again
     * without growth.
     */
    public void rebuildAttributes(int stage) {
        this.mUnitPartHead.setStageMatched(stage);
        this.mUnitPartHead.initDefaultValues();
        this.mUnitPartChest.setStageMatched(stage);
        this.mUnitPartChest.initDefaultValues();
        this.mUnitPartLimbs.setStageMatched(stage);
        this.mUnitPartLimbs.initDefaultValues();
        setNewUnitProps(this.mUnitPartHead, this.mUnitPartChest, this.mUnitPartLimbs, false, false);
    }

    /**
     * Prepares a pooled unit for reuse. Health returns to full, target links are cleared on both
     * sides, all containers move to the origin with white colour, and death sprites are hidden and
     * rewound.
     */
    @Override
    public void reset() {
        this.mHealth = this.mInitHealth;
        this.mHealthSprite.setWidth(this.mHealthSprite.getBaseWidth());
        if (this.mAttackTarget != null) {
            this.mAttackTarget.mAttackHost = null;
            this.mAttackTarget = null;
        }
        if (this.mAttackHost != null) {
            this.mAttackHost.mAttackTarget = null;
            this.mAttackHost = null;
        }
        this.mUnitContainer.setPosition(0.0f, 0.0f);
        this.mEffectContainer.setPosition(0.0f, 0.0f);
        this.mUnitBackLayer.setPosition(0.0f, 0.0f);
        this.mUnitTopLayer.setPosition(0.0f, 0.0f);
        this.mUnitContainer.setColor(1.0f, 1.0f, 1.0f);
        this.mEffectContainer.setColor(1.0f, 1.0f, 1.0f);
        this.mUnitBackLayer.setColor(1.0f, 1.0f, 1.0f);
        this.mUnitTopLayer.setColor(1.0f, 1.0f, 1.0f);
        this.mGhostSprite.setVisible(false);
        this.mGhostModifier.reset();
        e.a.a.h.b.b_2 activity = AppContext.getActivity();
        if (activity != null) {
            // Removing modifiers is deferred to the update thread and skipped when no activity is
            // available.
            activity.runOnUpdateThread(unregisterModifiersTask);
        }
        this.mDieEffectSprite.setVisible(false);
        this.mDieEffectModifier.reset();
        this.mDieBloodSprite.setVisible(false);
        this.mDieBloodModifier.reset();
        // Setting the radar scale back to 1.0 lets the next flashRadarPoint start a pulse.
        this.mRadarPointSprite.setScale(1.0F);
        this.mBaseSprite.setVisible(false);
    }

    /**
     * Kills every pooled copy, so each becomes reusable by deepCopy once its die-blood modifier
     * has finished or before it starts.
     */
    public void resetCopylist() {
        if (this.mCopyList != null) {
            int size = this.mCopyList.size();
            for (int i = 0; i < size; i++) {
                this.mCopyList.get(i).dead();
            }
        }
    }

    /**
     * Centres the bar horizontally over the chest and keeps its current Y; the background sits 1
     * px up and left of it.
     */
    public void resetHealthBarPos() {
        this.mHealthSprite.setPosition((this.mUnitPartChest.mChest.getSprite().getX() + (this.mUnitPartChest.mChest.getSprite().getBaseWidth() / 2.0f)) - (this.mHealthSprite.getBaseWidth() / 2.0f), this.mHealthSprite.getY());
        this.mHealthBgSprite.setPosition(this.mHealthSprite.getX() - 1.0F, this.mHealthSprite.getY() - 1.0F);
    }

    @Override
    public void resume() {
    }

    public void setAlive(boolean alive) {
        this.bAlive = alive;
    }

    /**
     * Before linking the new target, a different previous Unit target has its health bar hidden
     * and its attacker link cleared. target must not be null, because it is dereferenced to set
     * the back-link.
     */
    @Override
    public void setAttackTarget(UnitPart target, int targetDist) {
        if (!(this.mAttackTarget == null || this.mAttackTarget == target || !(this.mAttackTarget instanceof Unit))) {
            ((Unit) this.mAttackTarget).mHealthBgSprite.setVisible(false);
            ((Unit) this.mAttackTarget).mHealthSprite.setVisible(false);
            ((Unit) this.mAttackTarget).mAttackHost = null;
        }
        this.mAttackTarget = target;
        this.mTargetDist = targetDist;
        // A Fort target gets this unit as its own target, so the two fight each other.
        if (this.mAttackTarget instanceof Fort) {
            this.mAttackTarget.mAttackTarget = this;
        }
        this.mAttackTarget.mAttackHost = this;
        this.mUnitPartHead.setAttackTarget(this.mAttackTarget, this.mTargetDist);
        this.mUnitPartChest.setAttackTarget(this.mAttackTarget, this.mTargetDist);
        this.mUnitPartLimbs.setAttackTarget(this.mAttackTarget, this.mTargetDist);
    }

    /**
     * The bar goes 15 px above the chest top by default; camp 0 uses 15 px above the head, chest
     * race 19 uses 20 px below the chest top, and camp 2 uses the chest top. Camp 0 is checked
     * first.
     */
    public void setHealthBarPos() {
        this.mHealthSprite.setPosition((this.mUnitPartChest.mChest.getSprite().getX() + (this.mUnitPartChest.mChest.getSprite().getBaseWidth() / 2.0f)) - (this.mHealthSprite.getBaseWidth() / 2.0f), this.mUnitPartChest.mChest.getSprite().getY() - 15.0f);
        if (getCamp() == 0) {
            this.mHealthSprite.setPosition(this.mHealthSprite.getX(), this.mUnitPartHead.mHead.getSprite().getY() - 15.0f);
        } else if (this.mUnitPartChest.mRace == 19) {
            this.mHealthSprite.setPosition(this.mHealthSprite.getX(), this.mUnitPartChest.mChest.getSprite().getY() + 20.0f);
        } else if (getCamp() == 2) {
            this.mHealthSprite.setPosition(this.mHealthSprite.getX(), this.mUnitPartChest.mChest.getSprite().getY());
        }
        this.mHealthBgSprite.setPosition(this.mHealthSprite.getX() - 1.0F, this.mHealthSprite.getY() - 1.0F);
    }

    /**
     * Speed is capped at 45 and the makeup is refreshed before damage per attack is derived from
     * it.
     */
    public void setKeyValues(float health, float dps, float speed) {
        this.mHealth = health;
        this.mInitHealth = health;
        this.mSpeed = speed;
        if (this.mSpeed > 45.0f) {
            this.mSpeed = 45.0f;
        }
        this.mDurationMakeup = getDurationMakeup();
        this.mDps = dps;
        // Damage per attack is DPS times the attack animation length; for example, DPS 10, makeup
        // 1 and a length of 12 frames at 24 frames per second give 5.
        this.mDpa1 = ((this.mDps * this.mDurationMakeup) * (UnitMotion.ATTACK_RATE_LEN_1[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[this.mUnitPartHead.mRace][6])) / UnitMotion.FRAME_RATE;
        this.mDpa2 = ((this.mDps * this.mDurationMakeup) * (UnitMotion.ATTACK_RATE_LEN_2[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[this.mUnitPartHead.mRace][6])) / UnitMotion.FRAME_RATE;
    }

    /**
     * Derives the unit's speed, health, DPS, damage per attack and cooldown from its three parts,
     * and sets the quality only on the grow path.
     */
    public void setNewUnitProps(UnitPart head, UnitPart chest, UnitPart limbs, boolean grow, boolean maxIncrease) {
        this.mAttackDistance = head.mAttackDistance;
        // For example, head speed 10, chest 8 and limbs 4 give 10/4 + 4 + 8/4 = 8.5, before the
        // g.e offset and the cap of 45.
        this.mSpeed = (head.mSpeed / limbs.mSpeed) + limbs.mSpeed + (chest.mSpeed / limbs.mSpeed);
        if (!grow) {
            this.mSpeed += g.e(-1, 1);
        }
        if (this.mSpeed > 45.0f) {
            this.mSpeed = 45.0f;
        }
        this.mDurationMakeup = getDurationMakeup();
        // Health and DPS use column 0 and column 1 of the base props for growth in getNewValue.
        this.mHealth = getNewValue(head.mHealth, chest.mHealth, limbs.mHealth, head.mRace, chest.mRace, limbs.mRace, grow, maxIncrease, 0);
        this.mHealth += g.e(-20, 20);
        this.mInitHealth = this.mHealth;
        this.mDps = getNewValue(head.mDps, chest.mDps, limbs.mDps, head.mRace, chest.mRace, limbs.mRace, grow, maxIncrease, 1);
        this.mDps += g.e(-1, 2);
        // mDpa1 and mDpa2 are computed from DPS before the camp-2 stage boost below, so that boost
        // does not change damage per attack.
        this.mDpa1 = ((this.mDps * this.mDurationMakeup) * (UnitMotion.ATTACK_RATE_LEN_1[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[head.mRace][6])) / UnitMotion.FRAME_RATE;
        this.mDpa2 = ((this.mDps * this.mDurationMakeup) * (UnitMotion.ATTACK_RATE_LEN_2[getCamp()] + StageDataConstants.UNIT_BASE_PROPS[head.mRace][6])) / UnitMotion.FRAME_RATE;
        this.mCoolDown = 9.0f;
        // Camp 2 has a 15 s cooldown instead of 9 s, and after stage 60 its DPS and health rise by
        // 5%.
        if (getCamp() == 2) {
            this.mCoolDown = 15.0f;
            if (GameActivity.sCurrentStage > 60) {
                this.mDps *= 1.05f;
                this.mHealth *= 1.05f;
                this.mInitHealth = this.mHealth;
            }
        }
        if (grow) {
            // Quality is set only for the grow path, from how far the computed level sits from the
            // card standard level.
            setQuality(Card.getQualifyViaLevelDelta(calcLevelFromAttr() - Card.getCardStandardLevel()));
        }
    }

    /**
     * Puts the unit in a lane and column, marks it alive and sets it to UNIT_STAND_WALKING.
     */
    public void setPos(int posCol, int posLane, Lane lane) {
        this.mState = UnitState.UNIT_STAND_WALKING;
        this.mPosCol = posCol;
        this.mPosLane = posLane;
        this.mLane = lane;
        setAlive(true);
        // Y runs from the lane's bottom edge up by the back foot's height and offset, then adds
        // the per-limbs-race adjustment.
        float y = ((this.mPosLane + 1) * GameScene.LANE_H) + 100;
        y = (y - this.mUnitPartLimbs.mRBFoot.mBaseSprite.getHeight()) - this.mUnitPartLimbs.mRBFoot.mOffsetY;
        float spriteY = y + this.sUnitPosOffsetY[this.mUnitPartLimbs.mRace];

        // X is 100 + 10 per column plus a camp- and side-specific shift; for example, camp 1 on
        // the right in column 3 gives 100 + 30 + 80 = 210.
        if (getCamp() == 0 && this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) - 20.0f, spriteY);
        } else if (getCamp() == 0 && !this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) + 40.0f, spriteY);
        } else if (getCamp() == 1 && this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) - 40.0f, spriteY);
        } else if (getCamp() == 1 && !this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) + 80.0f, spriteY);
        } else if (getCamp() == 2 && this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) - 80.0f, spriteY);
        } else if (getCamp() == 2 && !this.mbLeftSide) {
            setSpritePos(100.0f + (10.0f * this.mPosCol) + 80.0f, spriteY);
        }
        if (this.mbShadowSaved) {
            this.mBaseSprite.setPosition(this.mInitX, this.mBaseSprite.getY());
        } else {
            this.mInitX = this.mBaseSprite.getX();
            this.mbShadowSaved = true;
        }
    }

    /**
     * All four containers get the same scale so the layers stay aligned.
     */
    public void setScaleAlive(float scale) {
        this.mScale = scale;
        this.mUnitContainer.setScale(scale);
        this.mEffectContainer.setScale(scale);
        this.mUnitTopLayer.setScale(scale);
        this.mUnitBackLayer.setScale(scale);
    }

    /**
     * Only shrinking is adjusted: camp 2 units shrink to 60% and chest race 12 to 85%. For
     * example, a camp-2 chest-12 unit at rate 0.5 ends at 0.5 × 0.6 × 0.85 = 0.255.
     */
    public void setScaleRate(float rate) {
        float scale;

        if (rate < 1.0f && getCamp() == 2) {
            rate *= 0.6f;
        }

        if (rate < 1.0f && this.mUnitPartChest.mRace == 12) {
            scale = rate * 0.85F;
        } else {
            scale = rate;
        }

        setScaleAlive(scale);
    }

    public void setSelectedLink(int selectedLink) {
        this.mSelectedLink = selectedLink;
    }

    /**
     * Scale centres are set to the chest centre so that setScaleAlive shrinks each layer around
     * the body.
     */
    @Override
    public void setSpritePos(float chestCenterX, float chestCenterY) {
        this.mChestCenterX = chestCenterX;
        this.mChestCenterY = chestCenterY;
        this.mUnitContainer.setScaleCenter(chestCenterX, chestCenterY);
        this.mEffectContainer.setScaleCenter(chestCenterX, chestCenterY);
        this.mUnitBackLayer.setScaleCenter(chestCenterX, chestCenterY);
        this.mUnitTopLayer.setScaleCenter(chestCenterX, chestCenterY);
        this.mUnitPartHead.setSpritePos(chestCenterX, chestCenterY);
        this.mUnitPartChest.setSpritePos(chestCenterX, chestCenterY);
        this.mUnitPartLimbs.setSpritePos(chestCenterX, chestCenterY);
        // Outside the game scene, or for a unit that is not alive, the shadow and health bar are
        // left where they are.
        if (GameActivity.sCurrentScene != GameActivity.mGameScene || !this.bAlive) {
            return;
        }
        this.mBaseSprite.setPosition(this.mUnitPartChest.mChest.getX() + this.mOffsetX, this.mUnitPartChest.mChest.getY() + this.mOffsetY);
        setHealthBarPos();
    }

    @Override
    public void showHurtEffect() {
        // Dead units show nothing; otherwise blood is moved to the chest and each layer restarts
        // its own hurt modifier.
        if (this.mState != UnitState.UNIT_DEAD) {
            updateBloodEffectPosition();
            if (this.mAttackHost != null && this.mAttackHost.mState != UnitState.UNIT_DEAD) {
                this.mHealthSprite.setVisible(true);
                this.mHealthBgSprite.setVisible(true);
            }
            if (this.mUnitContainer != null) {
                // Colour is reset to white before the restart so a hit during a flash begins from
                // full colour.
                this.mUnitContainer.setColor(1.0f, 1.0f, 1.0f);
                this.mHurtModifier[0].reset();
                this.mUnitContainer.registerEntityModifier(this.mHurtModifier[0]);
            }
            if (this.mUnitBackLayer != null) {
                this.mUnitBackLayer.setColor(1.0f, 1.0f, 1.0f);
                this.mHurtModifier[1].reset();
                this.mUnitBackLayer.registerEntityModifier(this.mHurtModifier[1]);
            }
            if (this.mUnitTopLayer != null) {
                this.mUnitTopLayer.setColor(1.0f, 1.0f, 1.0f);
                this.mHurtModifier[2].reset();
                this.mUnitTopLayer.registerEntityModifier(this.mHurtModifier[2]);
            }
        }
    }

    /**
     * Walking becomes UNIT_STAND_WALKING, and attacking or celebrating becomes
     * UNIT_STAND_ATTACKING; any other state is left unchanged.
     */
    @Override
    public void stand() {
        this.mUnitPartHead.stand();
        this.mUnitPartChest.stand();
        this.mUnitPartLimbs.stand();
        if (this.mState == UnitState.UNIT_WALK) {
            this.mState = UnitState.UNIT_STAND_WALKING;
        } else if (this.mState == UnitState.UNIT_ATTACK || this.mState == UnitState.UNIT_CELE) {
            this.mState = UnitState.UNIT_STAND_ATTACKING;
        }
    }

    /**
     * Keeps an animated tail in step with the game: stopped while paused and restarted at 80 ms ×
     * makeup per frame once running.
     */
    @Override
    public void update() {
        if (this.mUnitPartChest.mTail != null && (this.mUnitPartChest.mTail.getSprite() instanceof e.a.a.d.h.a_2)) {
            if (GameScene.mState == GameScene.GameSceneState.GAME_PAUSE && ((e.a.a.d.h.a_2) this.mUnitPartChest.mTail.getSprite()).isAnimationRunning()) {
                ((e.a.a.d.h.a_2) this.mUnitPartChest.mTail.getSprite()).stopAnimation();
            } else if (GameScene.mState == GameScene.GameSceneState.GAME_RUNNING && !((e.a.a.d.h.a_2) this.mUnitPartChest.mTail.getSprite()).isAnimationRunning()) {
                ((e.a.a.d.h.a_2) this.mUnitPartChest.mTail.getSprite()).animate((long) (UNIT_ANIMATION_TIME * this.mUnitPartChest.mDurationMakeup));
            }
        }
    }

    /**
     * Places the attack effects for the current hit. Launch effects start at the chest centre,
     * while the _2_3 impact is placed at the target and led ahead of a walking target.
     * mAttackTarget is read for camps other than 2.
     */
    public void updateAttackEffectPosition() {
        if (getCamp() == 2 || this.mRace == 3) {
            this.mUnitPartHead.mAttackEffect_1.setSpritePos(this.mChestCenterX, this.mChestCenterY);
        }
        if (getCamp() != 2 && UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 16)) {
            this.mUnitPartHead.mAttackEffect_2_2.setSpritePos(this.mChestCenterX, this.mChestCenterY);
            // Only a camp-0 attacker without head race 3, hitting a camp-1 target, snaps the
            // projectile to the target's vertical middle.
            if (!(this.mAttackTarget == null || this.mAttackTarget.getCamp() != 1 || getCamp() != 0 || this.mUnitPartHead.mRace == 3)) {
                this.mUnitPartHead.mAttackEffect_2_2.getSprite().setPosition(this.mUnitPartHead.mAttackEffect_2_2.getSprite().getX(), this.mAttackTarget.getY() - (this.mUnitPartHead.mAttackEffect_2_2.getSprite().getHeight() / 2.0f));
            }
            this.mUnitPartHead.mAttackEffect_2_2.mTargetX = this.mAttackTarget.getX();
            this.mUnitPartHead.mAttackEffect_2_2.mAttackTarget = this.mAttackTarget;
        }
        if (getCamp() != 2 && UnitMotion.unitPartExist(getCamp(), this.mUnitPartHead.mRace, 17)) {
            // The impact sprite is attached to the effect container on each call, before it is
            // positioned.
            this.mEffectContainer.attachChild(this.mUnitPartHead.mAttackEffect_2_3.mBaseSprite);
            this.mUnitPartHead.mAttackEffect_2_3.setSpritePos(this.mChestCenterX, this.mChestCenterY);
            float width = this.mUnitPartHead.mAttackEffect_2_3.getSprite().getWidth();
            float x = this.mAttackTarget.getX();
            float offset;
            // Against a Fort, the offset is the horizontal gap to the fort plus one effect width
            // toward the fort.
            if (this.mAttackTarget instanceof Fort) {
                offset = this.mAttackTarget.getX() - getX();
                offset += this.mbLeftSide ? width : -width;
            } else if (this.mbLeftSide) {
                // Against units, the offset grows 10 px per unit of target distance plus half the
                // effect width, with 40 px more for camps other than 0.
                offset = (this.mUnitPartHead.mAttackEffect_2_3.mTargetDist * 10.0f) + (width / 2.0f);
                if (getCamp() != 0) {
                    offset += 40.0f;
                }
                // lead a walking target by the distance it covers before the hit
                if (this.mAttackTarget.mState == UnitState.UNIT_WALK) {
                    x -= this.mAttackTarget.mSpeed * this.mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
                    offset -= this.mAttackTarget.mSpeed * this.mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
                }
            } else {
                offset = (-this.mUnitPartHead.mAttackEffect_2_3.mTargetDist * 10.0f) - (width / 2.0f);
                if (getCamp() != 0) {
                    offset -= 40.0f;
                }
                if (this.mAttackTarget.mState == UnitState.UNIT_WALK) {
                    x += this.mAttackTarget.mSpeed * this.mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
                    offset += this.mAttackTarget.mSpeed * this.mUnitPartHead.mAttackEffect_2_3.mAttackDelay;
                }
            }
            // Except for a camp-0 attacker of races other than 1 and 3 hitting a camp-1 target,
            // only X is moved here; head race 3 keeps the position from setSpritePos.
            if (this.mAttackTarget.getCamp() != 1 || getCamp() != 0 || this.mRace == 1 || this.mUnitPartHead.mRace == 3) {
                if (this.mUnitPartHead.mRace != 3) {
                    this.mUnitPartHead.mAttackEffect_2_3.getSprite().setPosition((x - (width / 2.0f)) - this.mUnitContainer.getX() + (offset * 0.39999998F), this.mUnitPartHead.mAttackEffect_2_3.getSprite().getY());
                    return;
                }
                return;
            }
            // For the camp-0 against camp-1 case, the impact is also centred vertically on the
            // target.
            this.mUnitPartHead.mAttackEffect_2_3.getSprite().setPosition((x - (width / 2.0f)) - this.mUnitContainer.getX() + (offset * 0.39999998F), this.mAttackTarget.getY() - (this.mUnitPartHead.mAttackEffect_2_3.getSprite().getHeight() / 2.0f));
        }
    }

    /**
     * Blood is positioned relative to the chest centre, where the hit lands.
     */
    public void updateBloodEffectPosition() {
        this.mUnitPartChest.mBloodEffect.setSpritePos(this.mChestCenterX, this.mChestCenterY);
    }

    /**
     * The radar maps world X at one fifth scale, shifted 280 px, onto rows 10 px apart per lane;
     * for example, X 600 in lane 2 goes to (400, 26). It stays still once health is gone.
     */
    public void updateRadarPosition() {
        if (getHealth() > 0.0F) {
            this.mRadarPointSprite.setPosition((getX() / 5.0F) + 280.0f, mPosLane * 10 + 6);
        }
    }

    /**
     * Posted from reset(); it resets the parts and removes the death modifiers from their sprites,
     * and does nothing if any part or death sprite is null.
     */
    private final Runnable unregisterModifiersTask = new Runnable() {
        @Override
        public void run() {
            if (mUnitPartHead != null && mUnitPartChest != null && mUnitPartLimbs != null && mGhostSprite != null && mDieEffectSprite != null && mDieBloodSprite != null) {
                mUnitPartHead.reset();
                mUnitPartChest.reset();
                mUnitPartLimbs.reset();
                mGhostSprite.unregisterEntityModifier(mGhostModifier);
                mDieEffectSprite.unregisterEntityModifier(mDieEffectModifier);
                mDieBloodSprite.unregisterEntityModifier(mDieBloodModifier);
            }
        }
    };
}

/*
 * Card wraps a Unit in a drawable, sortable card entity. The static factories size each new unit
 * to the current stage through getCardStandardLevel plus a quality bonus. They then price it, and
 * getValueModifierViaLevelDetla also rewrites the unit's quality to match the level it actually
 * reached. updateView lazily builds the layers and either a big or a small frame depending on
 * isSmall, and setScale then picks the big or small number sprites from the scale and
 * valueTextSize. Sorting needs setCompareType on the same thread first, and toString and str2card
 * turn a card into semicolon-separated key=value text and back.
 */
package com.xy.kom.units;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.xy.kom.Calculator;
import com.xy.kom.GameActivity;
import com.xy.kom.component.TripleBarEntity;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.scenes.SmartEntity;
import com.xy.kom.scenes.UICommonTextureMgr;

import e.a.a.d.h.c_2;
import e.a.a.i.g;

public class Card extends SmartEntity implements Comparable<Card>, e.a.a.d.g.a_2 {
	public static final int CARD_PACK_NUM = 8;
	/**
	 * Values for valueTextSize: AUTO lets setScale choose the number set from the scale, while BIG
	 * and SMALL force one set regardless of scale.
	 */
	public interface TEXT_SIZE {
		byte AUTO = 0,
			 BIG = 1,
			 SMALL = 2;
	}
	/**
	 * Keys written by toString and looked up by str2card; each ends in '=', which is why str2card
	 * keeps the '=' as part of the parsed key.
	 */
	public static String 
	HEAD = "h=",//头、身、脚
	CHEST = "c=",
	LIMBS = "l=",
	HP 		= "hp=",//气血 生命
	DAMAGE = "da=",//攻击
	SPEED = "sp=",//速度
	QUALITY = "qu="//品质
	,VALUE = "va="
	,SPLITTER=";"  ;//分隔符
	
	public static final float	SELECTED_CARD_START_X	= 237,
								SELECTED_CARD_START_Y	= 397,
								SELECTED_CARD_WIDTH		= 75;
	public static final int MAX_CARD_NUM = 40;
	public static final int SELECTED_CARD_MAX = 6;
	public static final int REVERSE = -1; 

	/**
	 * Selects which frame answers size, hit-test, blending and culling calls; change it only
	 * through setIsSmall so the view is rebuilt.
	 */
	private boolean isSmall = false;

	private ComposedAnimatedSprite	mCampIcon;
	private e.a.a.d.h.a_2 		mCardFrame;
	private e.a.a.d.h.a_2 		mCardSmallFrame;
	
	private TripleBarEntity 		msHPBar;
	private c_2 					msHPBarBg;
	private c_2 					msCover;
	private c_2 					msHurt;    //卡牌受攻击效果
	/**
	 * Big and small number sets are built lazily by genNum and genNumS, and each of those detaches
	 * the other set, so at most one set is attached.
	 */
	private NumberSprite 			snHealth = null, snAttack = null, snRange = null, snSpeed = null;
	private NumberSprite 			snHealthS = null, snAttackS = null, snRangeS = null, snSpeedS = null; //small number


	private SmartEntity 			msHPLayer;
	public 	Unit					mUnit;
	/**
	 * Identity used by hashCode and equals; the copy constructor keeps it, so a copy equals and
	 * hashes like its source.
	 */
	public	int						id ;
	private int 					mValue ;
	public 	Card					mSelectLink = null;
	public 	Card					mEvolveProto;//待选进化sp		
	public  e.a.a.d.g.a_2			mCardBack = null;
	public  e.a.a.d.g.a_2			mCardFront = null;
	
	/**
	 * Read by setScale; AUTO is also the only mode in which the numbers are counter-scaled.
	 */
	private byte valueTextSize = TEXT_SIZE.AUTO;//数字大小，默认自动
	
	private SmartEntity unitLayer;	
	private SmartEntity numberLayer;	
	
	public static final int LEVEL_PLUS = 3;
	/**
	 * Standard level for stages 1 to 10; later stages use LEVEL_PLUS plus ten per completed block
	 * of ten stages.
	 */
	private static final int LEVEL_PLUS_FIRST = 7;
	/**
	 * Level bonus added for quality 1 and quality 2 by getQualityStagePlus.
	 */
	public static final int STAGE_PLUS_BLUE	= 10,
							STAGE_PLUS_PURPLE = 20;
	
	/**
	 * Created by updateView the first time the card is shown in that mode, then reused and swapped
	 * in or out on each update.
	 */
	private SmartEntity bigLayer = null;
	private SmartEntity smallLayer = null;
	/**
	 * The id comes from the superclass hashCode, not from this class's override, which would only
	 * return the still-unset id.
	 */
	public Card() {
		id = super.hashCode();
	
	}
	
	/**
	 * Deep-copies the unit but shares the link and evolve references; frames, layers, numbers and
	 * isSmall are not copied, so the copy builds its own view when attached.
	 */
	public Card(Card card) {
		mUnit = card.mUnit.deepCopy();
		mValue = card.mValue;
		mSelectLink = card.mSelectLink;
		mEvolveProto = card.mEvolveProto;
		id = card.id;
		setPosition(card.getX(), card.getY());
	}
	
	public Card(Unit unit) {
		mUnit = unit;
		id = super.hashCode();
	}
	
	/**
	 * Base price for dragon cards rises in steps every ten stages and is capped at 150. Stage 1
	 * gives 9, stage 51 gives 14, stage 151 gives 34 and stage 450 gives 149, while stage 451
	 * computes 154 and returns 150.
	 */
	public static int calcDragonBaseValue() {
		int stage = GameActivity.sCurrentStage;
		int gold_card = 0;
		if (stage <= 50) {
			gold_card = (stage-1)/10 + 9;
		} else if (stage <= 150) {
			gold_card = 14 + 2*((stage-51)/10);
		} else if (stage <= 250) {
			gold_card = 34 + 3*((stage-151)/10);
		} else if (stage <= 350) {
			gold_card = 64 + 4*((stage-251)/10);
		} else if (stage <= 450) {
			gold_card = 104 + 5*((stage-351)/10);
		} else if (stage <= 550) {
			gold_card = 154 + 6*((stage-451)/10);
		} else {
			gold_card = 214;
		}
		if (gold_card <= 150) {
			return gold_card;
		}
		return 150;
	}
	
	/**
	 * rand is used as the race of all three parts. Races 8 to 10 lose one level only when the
	 * standard level is at most 8, which holds only up to stage 10, so they drop from 7 to 6.
	 */
	public static Card genCardForNewbie(int rand) {
		int cardlevel = getCardStandardLevel();
		if (rand >= 8 && rand <= 10 && cardlevel <= 8) {
			cardlevel = cardlevel-1;
		}
		Unit unit = new Unit(rand, rand, rand, true);
		unit.setScaleRate(0.35f);
		unit.rebuildAttributes(cardlevel);
		unit.setQuality(0);
		Card card = new Card(unit);
		card.setValue(unit.getSellPrice());
		return card;
	}
	
	public static Card genDragonCard(int quality) {
		// The race comes from g.e over the four races starting at CAMP_RACE_START[2].
		int random = g.e(UnitConstants.CAMP_RACE_START[2], UnitConstants.CAMP_RACE_START[2] + 4 - 1);
		Unit unit = new Unit(random, random, random, true);
		unit.setScaleRate(0.35f);
		int plus = getCardStandardLevel() + getQualityStagePlus(quality);
		unit.rebuildAttributes(plus);
		int new_level = unit.calcLevelFromAttr();
		int level_delta = new_level - getCardStandardLevel();
		// This quality is overwritten by getValueModifierViaLevelDetla on the next call, so the
		// stored quality follows level_delta rather than the argument.
		unit.setQuality(quality );
		Card card = new Card(unit);
		card.setValue((int)(calcDragonBaseValue() * getValueModifierViaLevelDetla(level_delta, unit)));
		return card;
	}
	
	/**
	 * Unlike the other factories this sets no value, so mValue stays 0.
	 */
	public static Card genFirstDragonCard() {
		Unit unit = new Unit(17, 17, 17, true);
		unit.setScaleRate(0.35f);
		unit.rebuildAttributes(getCardStandardLevel());
		unit.setQuality(0);	
		return new Card(unit);
	}

    /**
     * The health number gets six digits and the other three get five. The rows sit 16 px apart
     * around y = 185, raised by the texture height less 2. Values are read from the unit only when
     * the set is first built.
     */
    private void genNum() {
        if (snHealthS != null) {
            snHealthS.detachSelf();
            snAttackS.detachSelf();
            snSpeedS.detachSelf();
            snRangeS.detachSelf();
        }
        if (snHealth == null) {
            float x = 58, y = 185;
            int offset = UICommonTextureMgr.rNumbers.getHeight() - 2;
            int count = 5;
            snAttack = new NumberSprite(x, y - 16 - offset, UICommonTextureMgr.rNumbers, count, true);
            snAttack.setNumberDirect(Math.round(mUnit.getAttack()));

            snHealth = new NumberSprite(x, y - offset, UICommonTextureMgr.rNumbers, count+1, true);
            snHealth.setNumberDirect(Math.round(mUnit.getInitHealth()));

            snRange = new NumberSprite(x, y + 16 - offset, UICommonTextureMgr.rNumbers, count, true);
            snRange.setNumberDirect(Math.round(mUnit.getAttackDistance()));

            snSpeed = new NumberSprite(x, y + 32 - offset, UICommonTextureMgr.rNumbers, count, true);
            snSpeed.setNumberDirect(Math.round(mUnit.getSpeed()));
        }
        snHealth.attachToLayer(numberLayer);
        snAttack.attachToLayer(numberLayer);
        snSpeed.attachToLayer(numberLayer);
        snRange.attachToLayer(numberLayer);
    }

    /**
     * Mirror of genNum using the small number texture at the same positions; it detaches the big
     * set first.
     */
    private void genNumS() {
        if (snHealth != null) {
            snHealth.detachSelf();
            snAttack.detachSelf();
            snSpeed.detachSelf();
            snRange.detachSelf();
        }
        if (snHealthS == null) {
            float x = 58, y = 185;
            int offset = UICommonTextureMgr.rNumbersSmall.getHeight() - 2;
            int count = 5;
            snAttackS = new NumberSprite(x, y - 16 - offset, UICommonTextureMgr.rNumbersSmall, count, true);
            snAttackS.setNumberDirect(Math.round(mUnit.getAttack()));

            snHealthS = new NumberSprite(x, y - offset, UICommonTextureMgr.rNumbersSmall, count+1, true);
            snHealthS.setNumberDirect(Math.round(mUnit.getInitHealth()));

            snRangeS = new NumberSprite(x, y + 16 - offset, UICommonTextureMgr.rNumbersSmall, count, true);
            snRangeS.setNumberDirect(Math.round(mUnit.getAttackDistance()));

            snSpeedS = new NumberSprite(x, y + 32 - offset, UICommonTextureMgr.rNumbersSmall, count, true);
            snSpeedS.setNumberDirect(Math.round(mUnit.getSpeed()));
        }
        snHealthS.attachToLayer(numberLayer);
        snAttackS.attachToLayer(numberLayer);
        snSpeedS.attachToLayer(numberLayer);
        snRangeS.attachToLayer(numberLayer);
    }

	/**
	 * Stage 10 gives 7, stage 11 gives 3 + 10 = 13, stage 25 gives 3 + 20 = 23 and stage 100 gives
	 * 93.
	 */
	public static int getCardStandardLevel() {
		int stage = GameActivity.sCurrentStage;
		int add_level = 0;
		
		if (stage <= 10) {
			return LEVEL_PLUS_FIRST;
		} else {
			add_level = ((stage-1)/10)*10;
		}
		
		return LEVEL_PLUS + add_level;
	}
	
	/**
	 * A delta of 20 or more maps to 2, a delta from 10 to 19 maps to 1, and anything lower,
	 * including negative values, maps to 0.
	 */
	public static int getQualifyViaLevelDelta(int level_delta) {
		if (level_delta >= 20) {
			return 2;
		}
		if (level_delta >= 10) {
			return 1;
		} 
		return 0;
	}
	
	public static int getQualityStagePlus(int quality) {
		if (quality == 1) {
			return STAGE_PLUS_BLUE;
		} else if (quality == 2) {
			return STAGE_PLUS_PURPLE;
		}
		return 0;
	}

	/**
	 * 随机生成卡牌
	 */
	public static Card genRandomCard() {
		int rand_quality = g.e(1, 100);
		int quality = 0;
		// A roll of 1 to 15 gives quality 2, 16 to 40 gives 1, and higher rolls keep 0.
		if (rand_quality <= 15){
			quality = 2;
		} else if (rand_quality <= 40){
			quality = 1;
		}
		// By default the pool spans 16 values from CAMP_RACE_START[0]. Up to stage 101 it opens
		// one value per ten stages: stage 1 allows START+5 and stage 101 reaches START+15, which
		// equals the default.
		int max_cardId = UnitConstants.CAMP_RACE_START[0]+ 8 +8 -1;
		if (GameActivity.sCurrentStage <= 101) {
			max_cardId = UnitConstants.CAMP_RACE_START[0] + 6 - 1 + (GameActivity.sCurrentStage-1) /10 ;
		}
		int elephant_random = g.e(UnitConstants.CAMP_RACE_START[0], max_cardId);
		// Even draws map into the race range starting at CAMP_RACE_START[0] and odd draws into the
		// one starting at CAMP_RACE_START[1], offset by half the drawn value. A draw of 6 gives
		// START[0]+3 and a draw of 7 gives START[1]+3.
		int big_elephant_race = elephant_random / 2 + (elephant_random%2 == 0 ? UnitConstants.CAMP_RACE_START[0] : UnitConstants.CAMP_RACE_START[1]);
		int random = g.e(1, 100);
		int plus = 0;
		// A roll below 33 gives one level less, 33 to 65 gives one level more, and otherwise the
		// level is unchanged.
		if (random < 33) {
			plus = -1;
		} else if (random < 66) {
			plus = 1;
		} else {
			plus = 0;
		}
		int level_plus = Card.getCardStandardLevel() + Card.getQualityStagePlus(quality) + plus;
		Unit unit = new Unit(big_elephant_race, big_elephant_race, big_elephant_race, true);
		unit.setScaleRate(0.35f);
		unit.rebuildAttributes(level_plus);
		// The level is recomputed from the rebuilt attributes, so the delta reflects the
		// attributes actually reached rather than the requested level_plus.
		int new_level = unit.calcLevelFromAttr();
		int level_delta = new_level - getCardStandardLevel();
		unit.setQuality(quality);
		Card card = new Card(unit);
		// The price is the sell price times the delta modifier, which also resets the unit's
		// quality.
		card.setValue((int)(unit.getSellPrice()*getValueModifierViaLevelDetla(level_delta,unit)));
		return card;
	}
	
	/**
	 * Same construction as genRandomCard with the purple level bonus fixed in. The quality of 2
	 * set below is replaced by the one getValueModifierViaLevelDetla picks, so a small delta still
	 * yields quality 0 or 1.
	 */
	public static Card genRandomPurpleCard() {
		g.e(1, 100);
		int max_cardId = UnitConstants.CAMP_RACE_START[0]+ 8 +8 -1;
		if (GameActivity.sCurrentStage <= 101) {
			max_cardId = UnitConstants.CAMP_RACE_START[0] + 6 - 1 + (GameActivity.sCurrentStage-1) /10 ;
		}
		int random_unit = g.e(UnitConstants.CAMP_RACE_START[0], max_cardId);
		int random_camp_race = (random_unit%2 == 0 ? UnitConstants.CAMP_RACE_START[0] : UnitConstants.CAMP_RACE_START[1]);
		int random_unit_race = random_unit / 2 + random_camp_race;
		int random = g.e(1, 100);
		int plus = 0;
		if (random < 33) {
			plus = -1;
		} else if (random < 66) {
			plus = 1;
		} else {
			plus = 0;
		}
		int level_plus = Card.getCardStandardLevel() + Card.getQualityStagePlus(2) + plus;
		Unit unit = new Unit(random_unit_race, random_unit_race, random_unit_race, true);
		unit.setScaleRate(0.35f);
		unit.rebuildAttributes(level_plus);
		int new_level = unit.calcLevelFromAttr();
		int level_delta = new_level - getCardStandardLevel();
		int quality = 2;
		unit.setQuality(quality);
		Card card = new Card(unit);
		card.setValue((int)(unit.getSellPrice()*getValueModifierViaLevelDetla(level_delta,unit)));
		return card;
	}
	
	/**
	 * Returns a price multiplier and also sets the unit's quality as a side effect. Deltas below 0
	 * give 1, and 0 to 4 give 1 + 0.1·d with quality 0. Deltas from 5 to 14 give 2.5 + 0.1·(d−10)
	 * with quality 1, so 5 gives 2.0 and 12 gives 2.7. From 15 up it is 4 + 0.1·(d−20) with
	 * quality 2, so 15 gives 3.5.
	 */
	public static float getValueModifierViaLevelDetla(int level_delta, Unit  unit){
		if (level_delta < 0) {
			unit.setQuality(0);
			return 1;
		}
		if (level_delta < 5) {
			unit.setQuality(0);
			return 1 + level_delta * 0.1f;
		}
		if (level_delta < 15) {
			unit.setQuality(1);
			return 2.5f + (level_delta-10) * 0.1f;
		}
		unit.setQuality(2);
		return 4 + (level_delta-20) * 0.1f;
	}

	/**
	 * Tests only the frame of the current mode, which updateView must already have created.
	 */
	public boolean collidesWith(e.a.a.d.g.a_2 shape) {
		return isSmall ? mCardSmallFrame.collidesWith(shape) : mCardFrame.collidesWith(shape);
	}

	/**
	 * Each thread must call setCompareType before sorting, because compareTo unboxes this value
	 * and an unset thread gets null.
	 */
	private static ThreadLocal<Integer> compareType = new ThreadLocal<Integer>();
	
	public static void setCompareType(int type) {
		compareType.set(type);
	}
	
	public interface COMPARE_TYPE{
		int ATTACK = 0, HEALTH = 1, SPEED = 2, VALUE = 3, RSC = 4;
	}

	/**
	 * The order is descending because every result is multiplied by REVERSE. A BlankCard or
	 * TroopsCard argument always ranks after this card. Float differences are multiplied by 100000
	 * before truncation so fractional gaps still order cards. Attack is weighted by (distance +
	 * 25) / 25, so attack 10 at distance 25 counts as 20. RSC and unknown types compare stone cost
	 * first and break ties by basic value.
	 */
	@Override
	public int compareTo(Card another) {//降序
		if (another instanceof BlankCard || another instanceof TroopsCard) {
			return -1;
		}
		switch (compareType.get()) {
		case COMPARE_TYPE.ATTACK:
			return (int) (100000f * (((getUnit().getAttack() )* (getUnit().mAttackDistance + 25) / 25f) - ((another.getUnit().getAttack() )* (another.getUnit().mAttackDistance+25) / 25f))) * REVERSE;
		case COMPARE_TYPE.HEALTH:
			return (int) (100000f * (getUnit().getHealth() - another.getUnit().getHealth())) * REVERSE;
		case COMPARE_TYPE.SPEED:
			return (int) (100000f * (getUnit().getSpeed() - another.getUnit().getSpeed())) * REVERSE;
		case COMPARE_TYPE.VALUE:
			return (mUnit.getBasicValue() - another.mUnit.getBasicValue()) * REVERSE;
		case COMPARE_TYPE.RSC:
		default:
			if (getUnit().getStoneCost() != another.getUnit().getStoneCost()) {
				return (getUnit().getStoneCost() - another.getUnit().getStoneCost()) * REVERSE;
			} else {
				return (getUnit().getBasicValue() - another.getUnit().getBasicValue()) * REVERSE;
			}
		}
	}

	/**
	 * Returns false before updateView has built any frame, so an unbuilt card never reports a
	 * touch.
	 */
	@Override
	public boolean contains(float x, float y) {
		if (isSmall && mCardSmallFrame != null) {
			return mCardSmallFrame.contains(x, y);
		}
		if (mCardFrame != null) {
			return mCardFrame.contains(x, y);
		}
		return false;
	}
	
	/**
	 * Resets the copy's unit to the 0.35 scale rate the factories use; deepCopyWithoutScale keeps
	 * whatever rate Unit.deepCopy gives.
	 */
	public Card deepCopy() {
		Card copy ;
		copy = deepCopyWithoutScale();
		copy.getUnit().setScaleRate(0.35f);
		return copy;
	}
	public Card deepCopyWithoutScale() {
		return new Card(this);
	}

	/**
	 * Needs showHPBar to have run first, since the bar parts are created there.
	 */
	public void detachHPBar() {
		msCover.detachSelf();
		msHPBar.detachSelf();
		msHPBarBg.detachSelf();
	}

	public void detachHurt() {
		if (msHurt != null) {
			msHurt.detachSelf();
		}
	}
	
	/**
	 * Cards match on the same id, or, failing that, when their units have equal properties
	 * according to isPropertyEq.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof Card) {
			return id == ((Card)obj).id ? true : mUnit.isPropertyEq(((Card)obj).getUnit());
		}
		return false;
	}
	
	/**
	 * Returns this card unchanged and never reads proto.
	 */
	public Card evolve(Card proto) {
		return this;
	}

	/**
	 * All size getters below read the frame of the current mode and need updateView to have
	 * created it.
	 */
	public float getBaseHeight() {
		return isSmall ? mCardSmallFrame.getBaseHeight() : mCardFrame.getBaseHeight();
	}

	public float getBaseWidth() {
		return isSmall ? mCardSmallFrame.getBaseWidth() : mCardFrame.getBaseWidth();
	}

	public e.a.a.d.g.a_2 getCardBack() {
		return mCardBack;
	}
	
	public e.a.a.d.h.a_2 getCardFrame() {
		return mCardFrame;
	}
	

	public e.a.a.d.g.a_2 getCardFront() {
		return mCardFront;
	}

	@Override
	public float getHeight() {
		return isSmall ? mCardSmallFrame.getHeight() : mCardFrame.getHeight();
	}
	
	public float getHeightScaled() {
		return isSmall ? mCardSmallFrame.getHeightScaled() : mCardFrame.getHeightScaled();
	}
	/**回收价格*/
	public int getRecycleValue() {
		return mUnit.getSellPrice() / 2;
	}
	
	public Card getSelectedLink() {
		return mSelectLink;
	}
	
	public Unit getUnit() {
		return mUnit;
	}

	public int getValue() {
		return mValue;
	}

	@Override
	public float getWidth() {
		return isSmall ? mCardSmallFrame.getWidth() : mCardFrame.getWidth();
	}

	public float getWidthScaled() {
		return isSmall ? mCardSmallFrame.getWidthScaled() : mCardFrame.getWidthScaled();
	}

	/**
	 * 卡牌id
	 */
	@Override
	public int hashCode() {
		return id;
	}
	
	public boolean isCullingEnabled() {
		return false;
	}

	/**
	 * Building the view on attach guarantees the frames exist before size, contains or collision
	 * calls follow.
	 */
	@Override
	public void onAttached() {
		setScaleCenter(0, 0);
		updateView();
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	public void reset() {
		setVisible(true);
		// Restores full health, so a card reused after a battle starts again from its initial
		// value.
		getUnit().setHealth(getUnit().getInitHealth());
	}

	/**
	 * Both frames are updated so switching between small and big keeps the same transparency.
	 */
	@Override
	public void setAlpha(float value) {
		super.setAlpha(value);
		
		if (mCardFrame != null) {
			mCardFrame.setAlpha(value);
		}
		if (mCardSmallFrame != null) {
			mCardSmallFrame.setAlpha(value);
		}
	}
	
	//控制卡牌是否渐变的
	public void setBlendFunction(int srcBlendFunction, int dstBlendFunction) {
		if (isSmall) {
			mCardSmallFrame.setBlendFunction(srcBlendFunction, dstBlendFunction);
		} else {
			mCardFrame.setBlendFunction(srcBlendFunction, dstBlendFunction);
		}
	}

	public void setCardBack(e.a.a.d.g.a_2 back) {
		mCardBack = back;
	}
	
	public void setCardFront(e.a.a.d.g.a_2 front) {
		mCardFront = front;
	}
	
	public void setCullingEnabled(boolean pCullingEnabled) {
		if (isSmall) {
			mCardSmallFrame.setCullingEnabled(pCullingEnabled);
		} else {
			mCardFrame.setCullingEnabled(pCullingEnabled);
		}
	}
	
	/**
	 * Needs the bar from showHPBar; only the three-argument overload tolerates a missing bar.
	 */
	public void setHPercent(float percent) {
		msHPBar.setPercent(percent);
	}
	
	/**
	 * 绿栏伸缩
	 */
	public void setHPercent(float percent, Runnable runnable) {
		msHPBar.setPercent(percent, runnable);
	}

	/**
	 * 绿栏伸缩
	 */
	public void setHPercent(float percent, Runnable runnable, long timeDefferList) {
		if (msHPBar != null) {
			msHPBar.setPercent(percent, runnable, timeDefferList);
		}
	}
	
	public void setHPercentDirect(float percent) {
		msHPBar.setPercentDirect(percent);
	}

	/**
	 * The view is rebuilt only when the mode actually changes.
	 */
	public void setIsSmall(boolean isSmall) {
		if(this.isSmall!=isSmall){
			this.isSmall=isSmall;
			updateView();
		}
	}

	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}

	/**
	 * The && conditions bind before ||, so small numbers appear for (scale < 0.75 in big AUTO
	 * mode) or forced SMALL, and big ones for scale ≥ 0.95 or forced BIG. A scale of 0.5 switches
	 * to small and 1.0 to big, while 0.85 keeps the current set.
	 */
	@Override
	public void setScale(float sx, float sy) {
		super.setScale(sx, sy);

		updateView();
		if(unitLayer == null) return;
		if ((snHealthS == null || !snHealthS.hasParent()) && (sx < 0.75f && !isSmall && valueTextSize == TEXT_SIZE.AUTO || valueTextSize == TEXT_SIZE.SMALL) ) {
			genNumS();
		}
		if ((sx >= 0.95f && !isSmall && valueTextSize == TEXT_SIZE.AUTO || valueTextSize == TEXT_SIZE.BIG) && (snHealth == null || !snHealth.hasParent())) {
			genNum();
		}
		// In AUTO mode the numbers are scaled by the inverse of the card scale to keep their
		// screen size, so a card at 0.5 draws its digits at 2.
		if (snAttack != null && snAttack.hasParent() && valueTextSize == TEXT_SIZE.AUTO) {
			snAttack.setScale(1/sx, 1/sy);
			snHealth.setScale(1/sx, 1/sy);
			snRange.setScale(1/sx, 1/sy);
			snSpeed.setScale(1/sx, 1/sy);
		}
		if (snAttackS != null && snAttackS.hasParent() && valueTextSize == TEXT_SIZE.AUTO) {
			snAttackS.setScale(1/sx, 1/sy);
			snHealthS.setScale(1/sx, 1/sy);
			snRangeS.setScale(1/sx, 1/sy);
			snSpeedS.setScale(1/sx, 1/sy);
		}
	}

	/**
	 * Both single-axis setters route through setScale(sx, sy) so number selection runs on every
	 * scale change.
	 */
	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}

	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}
	
	public void setSelectedLink(Card selectedLink) {
		mSelectLink = selectedLink;
	}

	public void setTextSize(byte textSize) {
		valueTextSize = textSize;
	}
	
	public void setValue(int value) {
		this.mValue = value;
	}

	/**
	 * The cover, bar and background are built once. The bar is stretched to 126 px wide and 4 px
	 * taller than its texture, and the background extends 1 px around it. They are attached only
	 * when updateView has made msHPLayer and the cover is not already attached, so repeated calls
	 * do not attach twice.
	 */
	public void showHPBar() {
        if (msCover == null || msHPBar == null) {
            msCover = new c_2(5, 184, 145, 38, UICommonTextureMgr.rCardCover);
            msHPBar = new TripleBarEntity(UICommonTextureMgr.rHPBar, 0, 0);
            msHPBar.setPosition(15, 200);
            msHPBar.setSpeedScale(1.5f);
            float height = UICommonTextureMgr.rHPBar.getHeight() + 4;
            float scalex = 126f / UICommonTextureMgr.rHPBar.getWidth();
            float scaley = height / UICommonTextureMgr.rHPBar.getHeight();
            msHPBar.setScale(scalex, scaley);

            msHPBarBg = new c_2(msHPBar.getX() - 1, msHPBar.getY() - 1,
                    128, height + 2, UICommonTextureMgr.rHPBarBg);
        }
        if (msHPLayer != null && !msCover.hasParent()) {
            msHPLayer.attachChild(msCover);
            msHPLayer.attachChild(msHPBarBg);
            msHPLayer.attachChild(msHPBar);
        }
	}

	public void showHurt() {

	}

	/**
	 * Produces text such as h=<race>;c=<race>;l=<race>;hp=..;da=..;sp=..;qu=..;va=..; with a
	 * trailing splitter that str2card tolerates because split drops trailing empty items.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(HEAD);sb.append(this.mUnit.mUnitPartHead.mRace);sb.append(SPLITTER);
		sb.append(CHEST);sb.append(this.mUnit.mUnitPartChest.mRace);sb.append(SPLITTER);
		sb.append(LIMBS);sb.append(this.mUnit.mUnitPartLimbs.mRace);sb.append(SPLITTER);
		sb.append(HP);sb.append(this.mUnit.mInitHealth);sb.append(SPLITTER);
		sb.append(DAMAGE);sb.append(this.mUnit.mDps);sb.append(SPLITTER);
		sb.append(SPEED);sb.append(this.mUnit.mSpeed);sb.append(SPLITTER);
		sb.append(QUALITY);sb.append(this.mUnit.getQuality());sb.append(SPLITTER);
		sb.append(VALUE);sb.append(this.mValue);sb.append(SPLITTER);
		return sb.toString();
	}

	/**
	 * Inverse of toString (TroopsCard.CONST_TO_STRING gives a TroopsCard); null when the text does
	 * not parse.
	 */
	public static Card str2card(String text) {
		if (TroopsCard.CONST_TO_STRING.equals(text)) {
			return new TroopsCard();
		}
		java.util.HashMap<String, String> kv = new java.util.HashMap<String, String>();
		int headRace, chestRace, limbsRace, quality, value;
		float health, damage, speed;
		try {
			for (String item : text.split(SPLITTER)) {
				// An item without '=' gives eq = -1, so it is stored under an empty key with the
				// whole item as value and is otherwise ignored.
				int eq = item.indexOf('=');
				kv.put(item.substring(0, eq + 1), item.substring(eq + 1));
			}
			headRace = Integer.parseInt(kv.get(HEAD));
			chestRace = Integer.parseInt(kv.get(CHEST));
			limbsRace = Integer.parseInt(kv.get(LIMBS));
			health = Float.parseFloat(kv.get(HP));
			damage = Float.parseFloat(kv.get(DAMAGE));
			speed = Float.parseFloat(kv.get(SPEED));
			quality = Integer.parseInt(kv.get(QUALITY));
			value = Integer.parseInt(kv.get(VALUE));
		} catch (RuntimeException e) {
			return null;
		}
		Unit unit = new Unit(headRace, chestRace, limbsRace, true);
		unit.setScaleRate(0.35f);
		unit.setKeyValues(health, damage, speed);
		unit.setQuality(quality);
		Card card = new Card(unit);
		card.setValue(value);
		return card;
	}
	
	/**
	 * The shared layers and camp icon are built once, and each frame is built the first time its
	 * mode is shown; building the big frame also builds the big numbers. The back is attached
	 * first and the front last. The unit sprite is scaled per camp and mode, then placed by
	 * Calculator.fixCardPos from an anchor of (77, 90) for big or (42, 50) for small.
	 */
	public void updateView() {
		if (unitLayer == null) {
			unitLayer = new SmartEntity(0,0);
			numberLayer = new SmartEntity(0, 0);
			msHPLayer = new SmartEntity();
			mCampIcon = new ComposedAnimatedSprite(13, 10, UICommonTextureMgr.rCampIcon.deepCopy());
			mCampIcon.setCurrentTileIndex(mUnit.getCamp());
			mCampIcon.setScaleCenter(0, 0);
			mUnit.attachToScene(unitLayer);
		}
		if (mCardFrame == null && !isSmall) {
			bigLayer = new SmartEntity(0, 0);
			mCardFrame = new e.a.a.d.h.a_2(0, 0, UICommonTextureMgr.rCardFrame.deepCopy());
			genNum();/** 卡牌上的面板属性 */
			bigLayer.attachChild(mCardFrame);
			// The frame tile follows the quality only at creation; a later quality change does not
			// update it.
			mCardFrame.setCurrentTileIndex(mUnit.getQuality());
		}
		if (mCardSmallFrame == null && isSmall) {
			smallLayer = new SmartEntity(0, 0);
			mCardSmallFrame = new e.a.a.d.h.a_2(0, 0, UICommonTextureMgr.rCardSmall.deepCopy());
			smallLayer.attachChild(mCardSmallFrame);
			mCardSmallFrame.setCurrentTileIndex(mUnit.getQuality());
		}
		int x = 77, y = 90;
		if (mCardBack != null) {
			 attachChild(mCardBack);
		}
		
		if (isSmall) {
			// Camp 0 units get a larger scale rate than other camps in both modes: 0.48 against
			// 0.41 small, and 0.8 against 0.75 big.
			if (mUnit.getCamp() == 0) {
				mUnit.setScaleRate(0.48f);
			} else {
				mUnit.setScaleRate(0.41f);
			}
            x = 42;
            y = 50;
			smallLayer.attachChild(mCampIcon);
			mCampIcon.setScale(0.4f);
			mCampIcon.setPosition(8, 8);
			if (bigLayer != null) {
				bigLayer.detachSelf();
			}
			attachChild(smallLayer);
		} else {
			if (mUnit.getCamp() == 0) {
				mUnit.setScaleRate(0.8f);
			} else {
				mUnit.setScaleRate(0.75f);
			}
			bigLayer.attachChild(mCampIcon);
			mCampIcon.setScale(0.71f);
			mCampIcon.setPosition(12, 10);
			if (smallLayer != null) {
				smallLayer.detachSelf();
			}
			attachChild(bigLayer);
		}
		attachChild(unitLayer);
		attachChild(numberLayer);
		attachChild(msHPLayer);
		
		if (mCardFront != null) {
			 attachChild(mCardFront);
		}
		float pos[] = Calculator.fixCardPos(x, y, this);
		mUnit.setSpritePos(pos[0], pos[1]);
	}
	
	/**
	 * 阵营2的卡牌使用水晶购买
	 */
	public boolean useCrystalToBuy() {
		return mUnit.getCamp() == 2;
	}

}

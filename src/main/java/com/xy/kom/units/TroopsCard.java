/*
 * Presents a troop pack as a shop Card. All size queries are delegated to sTroops, which
 * updateView builds once, and the price is five times Card.calcDragonBaseValue with a floor of 70.
 */
package com.xy.kom.units;

import com.xy.kom.AppContext;
import com.xy.kom.scenes.UICommonTextureMgr;

import e.a.a.d.h.c_2;

public class TroopsCard extends Card {

	public static final String CONST_TO_STRING = "__TroopsCard__";
	public static final int PRICE_DRAGON_BASE = 10;//龙枯矿同等价钱卡片
	public static final int PRICE_PACK_BASE = 5;

	/**
	 * Null until the first updateView, so the size getters below need updateView to have run
	 * first.
	 */
	private c_2 sTroops;
	private c_2 sDragonInside;

	@Override
	public boolean contains(float pX, float pY) {
		return false;
	}

	@Override
	public Card deepCopy() {
		return new TroopsCard();
	}

	@Override
	public int compareTo(Card c) {
		return 1;
	}

	@Override
	public float getWidth() {
		return sTroops.getWidth();
	}

	@Override
	public float getHeight() {
		return sTroops.getHeight();
	}

	@Override
	public float getWidthScaled() {
		return sTroops.getWidthScaled();
	}

	@Override
	public float getHeightScaled() {
		return sTroops.getHeightScaled();
	}

	@Override
	public float getBaseWidth() {
		return sTroops.getBaseWidth();
	}

	@Override
	public float getBaseHeight() {
		return sTroops.getBaseHeight();
	}

	@Override
	public int getValue() {
		// 价格为PRICE_PACK_BASE 5个龙枯矿
		int va = PRICE_PACK_BASE * Card.calcDragonBaseValue();
		// A base of 10 gives 50, which is raised to 70. A base of 20 gives 100.
		return va < 70 ? 70 : va;
	}

	@Override
	public void onAttached() {
		updateView();
		super.onDetached();
	}

	@Override
	public void updateView() {
		if (mCardBack != null) {
			attachChild(mCardBack);
		}
		// Built once and reused. Later calls only re-attach them, keeping the attach order back,
		// troops, dragon-inside, front.
		if (sTroops == null) {
			sTroops = new c_2(0, 0, AppContext.getActivity().mShopScene.mrTroopPack);
			sDragonInside = new c_2(5, 130, UICommonTextureMgr.rDragonInside);

		}
		attachChild(sTroops);
		attachChild(sDragonInside);
		if (mCardFront != null) {
			attachChild(mCardFront);
		}
	}

	@Override
	public void onDetached() {
		super.onDetached();
	}

	@Override
	public String toString() {
		return CONST_TO_STRING;
	}

	@Override
	public boolean useCrystalToBuy() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// No field is compared, so any two TroopsCard instances are equal.
		if (obj instanceof TroopsCard) {
			return true;
		}
		return false;
	}

}

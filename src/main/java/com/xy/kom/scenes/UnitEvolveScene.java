package com.xy.kom.scenes;

import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.Calculator;
import com.xy.kom.GameActivity;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import java.util.List;

/**
 * Evolves cards: the first card tapped in the grid is the one to evolve, the second its material
 * (mEvolveProto). Evolve pays Calculator.evolveCoin in coins, puts Card.evolve's result in place of
 * the first card and uses up the material.
 */
public class UnitEvolveScene extends MenuScene {
	private static final float[] SLOT_X = { 600, 700 };
	private Card mMain, mMaterial;
	private SmartEntity msSlotLayer;
	private e.a.a.d.i.a_2 msTCost;

	public UnitEvolveScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/unit_evolve/", "evolve_cn");
	}

	@Override
	protected void createUI() {
		createGrid();
		for (float x : SLOT_X) {
			attachChild(new e.a.a.d.h.c_2(x - 5, 85, PlistTextureRegionFactory.createFromAsset(mTexture, "slot.png")));
		}
		attachChild(msSlotLayer = new SmartEntity());
		msTCost = addText(600, 300, 20);
		addButton(610, 340, composed("btn_evolve_up.png", "btn_evolve_down.png"), new Runnable() {
			@Override
			public void run() {
				evolve();
			}
		});
	}

	@Override
	public void setupScene() {
		swithToScene();
		mMain = mMaterial = null;
		refresh(0);
	}

	private void refresh(int page) {
		showCards(AppContext.getPlayer().getAllCards(), page);
		msSlotLayer.detachChildren();
		Card[] chosen = { mMain, mMaterial };
		for (int i = 0; i < chosen.length; i++) {
			if (chosen[i] != null) {
				Card copy = chosen[i].deepCopyWithoutScale();
				copy.setPosition(SLOT_X[i], 90);
				copy.setScale(0.5f);
				msSlotLayer.attachChild(copy);
			}
		}
		msTCost.setText(mMaterial == null ? "" : "Cost: " + Calculator.evolveCoin(mMain, mMaterial, mMain.evolve(mMaterial)));
	}

	@Override
	protected void onCardTapped(Card card) {
		// A tap on a chosen card takes it out; the material moves up when the first card goes.
		if (card == mMain) {
			mMain = mMaterial;
			mMaterial = null;
		} else if (card == mMaterial) {
			mMaterial = null;
		} else if (mMain == null) {
			mMain = card;
		} else {
			mMaterial = card;
		}
		GameActivity.sSoundPlayer.playSound(11);
		refresh(mPage);
	}

	private void evolve() {
		if (mMaterial == null) {
			return;
		}
		mMain.mEvolveProto = mMaterial;
		Card result = mMain.evolve(mMaterial);
		if (!Player.changeCoins(-Calculator.evolveCoin(mMain, mMaterial, result))) {
			mMain.mEvolveProto = null;
			noMoney(false);
			return;
		}
		result.mEvolveProto = null;
		List<Card> cards = AppContext.getPlayer().getAllCards();
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i) == mMain) {
				cards.set(i, result);
			}
		}
		removeCard(mMaterial);
		GameActivity.sSoundPlayer.playSound(1);
		mMain = mMaterial = null;
		refresh(mPage);
	}
}

package com.xy.kom.component;

import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.Layer;
import com.xy.kom.scenes.SmartScene;
import com.xy.kom.scenes.UICommonTextureMgr;
import com.xy.kom.units.Player;

import java.util.ArrayList;

/**
 * The coin and crystal bar near the top right of a scene.
 */
public class CoinBarEntity extends Layer {
	private static final ArrayList<CoinBarEntity> sBars = new ArrayList<CoinBarEntity>();

	private final NumberSprite mCoins;
	private final NumberSprite mCrystals;

	public CoinBarEntity(SmartScene owner) {
		// The bar sits in a row at the top right.
		setPosition(480, 12);
		e.a.a.d.h.c_2 coin = new e.a.a.d.h.c_2(0, 0, UICommonTextureMgr.rIconCoin);
		attachChild(coin);
		mCoins = new NumberSprite(coin.getWidth() + 4, 4, UICommonTextureMgr.rNumbers, 7, true);
		attachChild(mCoins);
		e.a.a.d.h.c_2 crystal = new e.a.a.d.h.c_2(170, 0, UICommonTextureMgr.rIconCrystal);
		attachChild(crystal);
		mCrystals = new NumberSprite(170 + crystal.getWidth() + 4, 4, UICommonTextureMgr.rNumbers, 5, true);
		attachChild(mCrystals);
		synchronized (sBars) {
			sBars.add(this);
		}
		updateText();
	}

	public void updateText() {
		mCoins.setNumberDirect(Player.getCoins());
		mCrystals.setNumberDirect(Player.getCrystals());
	}

	/** Refreshes every bar that is on screen; safe from any thread and before any bar exists. */
	public static void updateCurText() {
		synchronized (sBars) {
			for (CoinBarEntity bar : sBars) {
				if (bar.hasParent()) {
					bar.updateText();
				}
			}
		}
	}
}

/*
 * Shows the mine and fort levels and upgrades them. Each button opens a ComfirmDlg, and its
 * callback runs upgrade only when the player answers OK. upgrade checks the level cap, takes the
 * price through Player, raises the level and refreshes both texts. setupScene refreshes the texts
 * each time the scene is entered, and updateTexts relies on the two text fields that createUI
 * creates.
 */
package com.xy.kom.scenes;

import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.Player;

/**
 * Upgrades the mine (paid in crystals, up to level 60) and the fort (paid in coins, up to level
 * 999) through ComfirmDlg MINERAL and FORT.
 */
public class UpgradeScene extends MenuScene {
	/**
	 * Hold the mine and fort status lines, which updateTexts rewrites after every upgrade and on
	 * each entry.
	 */
	private e.a.a.d.i.a_2 msTMine, msTFort;

	public UpgradeScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/upgrade/", "upgrade");
	}

	@Override
	protected void createUI() {
		attachChild(new e.a.a.d.h.c_2(200, 120, PlistTextureRegionFactory.createFromAsset(UICommonTextureMgr.tUICommon, "icon_stope.png")));
		attachChild(new e.a.a.d.h.c_2(500, 120, PlistTextureRegionFactory.createFromAsset(UICommonTextureMgr.tUICommon, "icon_wall.png")));
		msTMine = addText(150, 260, 30);
		msTFort = addText(450, 260, 30);
		// The second button gets a deep copy of the region rather than sharing the first button's
		// instance.
		PlistComposedTextureRegion button = composed("btn_upgrade_up.png", "btn_upgrade_down.png");
		addButton(180, 310, button, showDialog(ComfirmDlg.TYPE.MINERAL));
		addButton(480, 310, button.deepCopy(), showDialog(ComfirmDlg.TYPE.FORT));
	}

	private Runnable showDialog(final int type) {
		return new Runnable() {
			@Override
			public void run() {
				ComfirmDlg.showDialog(UpgradeScene.this, type, null, new ComfirmDlg.CallBack() {
					@Override
					public boolean onCall(int which) {
						// Any answer other than OK returns true without upgrading; on OK the
						// result of upgrade is returned, which is false only when the player
						// cannot pay.
						return which != S_OK || upgrade(type);
					}
				});
			}
		};
	}

	private boolean upgrade(int type) {
		Player player = AppContext.getPlayer();
		// At the top level the dialog shows a price of 0 and OK only closes it.
		if (type == ComfirmDlg.TYPE.MINERAL) {
			if (player.getMineralsLevel() >= 60) {
				return true;
			}
			// Charges the price as a negative change. The level is raised only after the payment
			// succeeds; if it fails, noMoney runs and nothing changes. A mine already at level 60
			// returns before any charge.
			if (!Player.changeCrystals(-player.getMineralsUpgradeMoney())) {
				noMoney(true);
				return false;
			}
			player.upgradeMineralsLevel();
		} else {
			if (player.getFortLevel() >= 999) {
				return true;
			}
			if (!Player.changeCoins(-player.getFortUpgradeMoney())) {
				noMoney(false);
				return false;
			}
			player.upgradeFort();
		}
		// Redraws the texts so the new level and its yield or fort health show at once.
		updateTexts();
		return true;
	}

	@Override
	public void setupScene() {
		swithToScene();
		updateTexts();
	}

	private void updateTexts() {
		Player player = AppContext.getPlayer();
		msTMine.setText(AppContext.getString(R.string.upgrade_stope, player.getMineralsLevel(), player.getMineralsPerMin()));
		msTFort.setText(AppContext.getString(R.string.upgrade_fort, player.getFortLevel(), player.getCurLvFortHealth()));
	}
}

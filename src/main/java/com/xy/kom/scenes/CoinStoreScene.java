package com.xy.kom.scenes;

import android.widget.Toast;

import com.df.recharge.OnRechargeListener;
import com.df.recharge.Recharge;
import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.units.Player;

/**
 * The coin store: one button per product, each paid through Recharge; the goods are given only when
 * the payment layer reports success.
 */
public class CoinStoreScene extends MenuScene {
	/**
	 * Products in the order of BuildConfig.PAY_MAP "payMapMi"; the names are its keys, byte for byte,
	 * and are what the buttons show.
	 * The index is the one given to saveBoughtRecord (6, the lucky gift, is sold by GiftBagDlg).
	 */
	private static final String[] PRODUCTS = { "5000金币", "20000金币", "100000金币", "100水晶", "500水晶", "1000水晶＋60000金币" };
	/** Prices in fen. */
	private static final int[] PRICES = { 200, 600, 2000, 200, 800, 3000 };
	private static final int[] COINS = { 5000, 20000, 100000, 0, 0, 60000 };
	private static final int[] CRYSTALS = { 0, 0, 0, 100, 500, 1000 };

	public CoinStoreScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/coin_store/", "coin_store");
	}

	@Override
	protected void createUI() {
		PlistComposedTextureRegion region = composed("btn_product_up.png", "btn_product_down.png");
		for (int i = 0; i < PRODUCTS.length; i++) {
			final int index = i;
			ComposedAnimatedButton button = addButton(90 + i % 3 * 220, 100 + i / 3 * 150, region.deepCopy(), new Runnable() {
				@Override
				public void run() {
					directPay(index);
				}
			});
			button.attachChild(new e.a.a.d.i.a_2(10, 20, mFont, PRODUCTS[i], 30));
			button.attachChild(new e.a.a.d.i.a_2(10, 80, mFont, AppContext.getString(R.string.store_price, PRICES[i] / 100), 8));
		}
	}

	/** Back to the scene that opened the store. */
	@Override
	protected void goBack() {
		back();
	}

	/** Buys product index at once, without the store being shown. */
	public void directPay(final int index) {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Recharge.get().recharge(mGameActivity, PRICES[index], PRODUCTS[index], new OnRechargeListener() {
					@Override
					public void onSuccess() {
						mGameActivity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								paySuccess(index);
							}
						});
					}

					@Override
					public void onFail(String errCode, String errMsg) {
					}
				});
			}
		});
	}

	private void paySuccess(int index) {
		Player.changeCoins(COINS[index]);
		Player.changeCrystals(CRYSTALS[index]);
		mGameActivity.saveBoughtRecord(index);
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mGameActivity, "购买成功！道具已发放", Toast.LENGTH_SHORT).show();
			}
		});
		GameActivity.sSoundPlayer.playSound(1);
		Recharge.get().onEvent("onPay", PRICES[index] / 100);
	}
}

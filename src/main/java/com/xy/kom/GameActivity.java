package com.xy.kom;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.df.recharge.Recharge;
import com.droidfun.sdk.Sdk;
import com.droidfun.sdk.SdkListener;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.layer.GameDlg;
import com.xy.kom.scenes.ArenaScene;
import com.xy.kom.scenes.CoinStoreScene;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameSceneTextureMgr;
import com.xy.kom.scenes.GiftBagDlg;
import com.xy.kom.scenes.LogoScene;
import com.xy.kom.scenes.RichGiftBagDlg;
import com.xy.kom.scenes.ShopScene;
import com.xy.kom.scenes.SmartScene;
import com.xy.kom.scenes.StartMenuScene;
import com.xy.kom.scenes.StatusScene;
import com.xy.kom.scenes.UICommonTextureMgr;
import com.xy.kom.scenes.UnitEvolveScene;
import com.xy.kom.scenes.UnitSelectScene;
import com.xy.kom.scenes.UpgradeScene;
import com.xy.kom.sounds.SoundPlayer;
import com.xy.kom.stages.StageData;
import com.xy.kom.units.Player;
import com.xy.kom.units.UnitMotion;

import java.util.Calendar;
import java.util.Locale;

/**
 * The engine activity: it owns the scenes, the global switches and the ad and pay glue. The logo
 * shows while startInitThread builds everything else; then the start menu takes over.
 */
public class GameActivity extends DroidhenGameActivity {
	public static final int VIDEO_INDEX_FREECOIN = 0;
	public static final int VIDEO_INDEX_WIN_DOUBLE = 1;
	/** Coins given for one free-coin video. */
	private static final int FREE_COIN_REWARD = 200;

	public static GameActivity sInstance;
	/** Written only by SmartScene.swithToScene. */
	public static SmartScene sCurrentScene;
	public static GameScene mGameScene;
	public static StartMenuScene mStartMenuScene;
	public static StatusScene mStatusScene;
	public static UnitSelectScene mUnitSelectScene;
	public static ArenaScene mArenaScene;
	public static SoundPlayer sSoundPlayer;

	public static int sCurrentStage;
	public static int sCurrentWorld;
	/** Number of purchases made; above 0 the player has paid (a VIP). */
	public static int sBoughtMoney;
	public static int sCountsWin;
	public static int mRewardCoins;

	// Remote switches: the game has no source for them here, so they keep these plain values.
	public static boolean bBuyBtnNameSwitch = false;
	public static boolean bBuyColseClearSwitch = false;
	public static boolean bBuyGiftArrowSwitch = false;
	public static boolean bBuyPriceClearSwitch = false;
	public static boolean bDailyGiftSwitch = true;
	public static boolean bShowGiftSwitch = true;
	public static boolean bOnlinePay = false;
	public static boolean bDailyGiftEnabled;
	public static boolean bHasBoughtLuckyGift;
	public boolean bNoMoneyShowSwitch = false;

	private static int sVideoIndex;

	public Player mPlayer;
	public StageData mStageData;
	public ShopScene mShopScene;
	public UpgradeScene mUpgradeScene;
	public UnitEvolveScene mUnitEvolveScene;
	public CoinStoreScene mCoinStoreScene;
	/** Set by the init thread when it is done; the logo scene polls it from the UI thread. */
	public volatile boolean bInitlized;
	/** Videos watched per video index in this run. */
	public int[] mVideoADCount = new int[2];

	private e.a.a.c.b.b_2 mCamera;
	private LogoScene mLogoScene;

	/** Rewards are granted when a video reports its reward; closed ads are loaded again. */
	public final SdkListener mAdListener = new SdkListener() {
		@Override
		public void onVideoAdLoaded(String posId) {
			refreshFreeCoin();
		}

		@Override
		public void onVideoAdReward(String posId) {
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					giveVideoReward(sVideoIndex);
				}
			});
		}

		@Override
		public void onVideoAdClosed(String posId) {
			tryCacheAd();
			refreshFreeCoin();
		}

		@Override
		public void onInterstitialClosed(String posId) {
			tryCacheAd();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sInstance = this;
		AppContext.setActivity(this);
		// Locale index: 0 default, 1 Korean, 2 Chinese.
		String language = Locale.getDefault().getLanguage();
		AppContext.setLocale("ko".equals(language) ? 1 : "zh".equals(language) ? 2 : 0);
		// The 800x480 camera is stretched over the whole screen; round things are scaled in y by
		// this to stay round.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float width = Math.max(dm.widthPixels, dm.heightPixels);
		float height = Math.min(dm.widthPixels, dm.heightPixels);
		AppContext.setScaleYMakeup(height > 0 ? (width / 800f) / (height / 480f) : 1f);
		super.onCreate(savedInstanceState);
		Recharge.get().onCreate(this, AppConfig.getConfig());
	}

	@Override
	protected void onDestroy() {
		Recharge.get().onDestroy(this);
		super.onDestroy();
	}

	/** RechargeActivity's result goes back to the payment layer that started it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Recharge.get().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public e.a.a.c.a_2 onLoadEngine() {
		mCamera = new e.a.a.c.b.b_2(0, 0, 800, 480);
		return new e.a.a.c.a_2(mCamera);
	}

	@Override
	public void onLoadResources() {
	}

	@Override
	public e.a.a.d.f.b_2 onLoadScene() {
		// Built here on the UI thread, since the logo's Handler needs its looper.
		mLogoScene = new LogoScene(this);
		mLogoScene.swithToScene();
		return mLogoScene;
	}

	@Override
	public void onLoadComplete() {
		mLogoScene.animate();
	}

	public e.a.a.c.b.b_2 getCamera() {
		return mCamera;
	}

	/**
	 * Start-up in the order the classes need: motions before any unit, textures and regions before
	 * the dialogs and scenes that use them, prefs and stage before the player data, the scenes last.
	 */
	public void startInitThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GameActivity ctx = GameActivity.this;
				UnitMotion.init(ctx);
				UICommonTextureMgr.init(ctx);
				GameSceneTextureMgr.init(ctx);
				bDailyGiftEnabled = CCPrefs.getLastDay(ctx) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				sBoughtMoney = CCPrefs.getSafeInt(ctx, CCPrefs.BOUGHT_MONEY);
				bHasBoughtLuckyGift = CCPrefs.getInt(ctx, "bought_6") > 0;
				ComfirmDlg.initTexture();
				GiftBagDlg.initTexture();
				RichGiftBagDlg.initTexture();
				GameDlg.initTexture();
				ComfirmDlg.reinit();
				GiftBagDlg.reinit();
				RichGiftBagDlg.reinit();
				sSoundPlayer = new SoundPlayer(ctx);
				sCurrentStage = CCPrefs.getLevelPassed(ctx, 0) + 1;
				mStageData = new StageData(sCurrentStage);
				Player.loadPrefs();
				mStartMenuScene = new StartMenuScene(ctx);
				// backToStartMenu updates the music buttons before its first switch-in builds them,
				// so the start menu is built here.
				mStartMenuScene.init();
				mStatusScene = new StatusScene(ctx);
				mUnitSelectScene = new UnitSelectScene(ctx);
				mGameScene = new GameScene(ctx);
				mShopScene = new ShopScene(ctx);
				mUpgradeScene = new UpgradeScene(ctx);
				mUnitEvolveScene = new UnitEvolveScene(ctx);
				mCoinStoreScene = new CoinStoreScene(ctx);
				mArenaScene = new ArenaScene(ctx);
				bInitlized = true;
			}
		}).start();
	}

	public void removeLogoScene() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mStartMenuScene.setupScene();
				mLogoScene.unloadResource();
			}
		});
	}

	/** New players get the five newbie cards (saved at once); later runs load the saved cards. */
	public void createPlayer() {
		mPlayer = new Player(mGameScene, mStageData);
		mPlayer.genCards();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (sCurrentScene != null && sCurrentScene.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static boolean isVip() {
		return sBoughtMoney > 0;
	}

	/** No switch asks for forced videos here, so none are forced. */
	public static boolean showForceVideo() {
		return false;
	}

	/** Plays the rewarded video; mAdListener grants the reward for index when it is watched. */
	public static void showVideo(int index) {
		sVideoIndex = index;
		if (Sdk.get().isLoaded("video")) {
			Sdk.get().showRewardedVideo("video", null);
		} else {
			sInstance.tryCacheAd();
		}
	}

	private void giveVideoReward(int index) {
		mVideoADCount[index]++;
		if (index == VIDEO_INDEX_FREECOIN) {
			mRewardCoins = FREE_COIN_REWARD;
			Player.changeCoins(mRewardCoins);
			if (sCurrentScene == mUnitSelectScene) {
				mUnitSelectScene.bIsShowingDialog = true;
				ComfirmDlg.showDialog(mUnitSelectScene, ComfirmDlg.TYPE.FREE_COIN, null, new ComfirmDlg.CallBack() {
					@Override
					public boolean onCall(int type) {
						mUnitSelectScene.bIsShowingDialog = false;
						return true;
					}
				});
			}
		} else if (index == VIDEO_INDEX_WIN_DOUBLE) {
			Player.changeCoins(Player.getLastStageCoins());
			mGameScene.mStageCompleteDlg.sBtnM.setVisible(false); // the offer is taken: it pays once
		}
	}

	private void refreshFreeCoin() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (mUnitSelectScene != null && mUnitSelectScene.mbInitialized) {
					mUnitSelectScene.refreshFreeCoin();
				}
			}
		});
	}

	/** Loads the video and interstitials that are not loaded yet. */
	public void tryCacheAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!Sdk.get().isLoaded("video")) {
					Sdk.get().loadRewardedVideo(GameActivity.this, "video", mAdListener);
				}
				if (!isVip()) {
					if (!Sdk.get().isLoaded("complete")) {
						Sdk.get().loadInterstitial(GameActivity.this, "complete", mAdListener);
					}
					if (!Sdk.get().isLoaded("status")) {
						Sdk.get().loadInterstitial(GameActivity.this, "status", mAdListener);
					}
				}
			}
		});
	}

	/** The ad front end has no banner, so the start menu only makes sure ads are loaded. */
	public void CheckAndShowAD() {
		tryCacheAd();
	}

	/** Nothing is shown by CheckAndShowAD, so there is nothing to hide. */
	public void CheckAndHideAD() {
	}

	/** The "more games" button is never shown; there is no such screen here. */
	public void openMoreGameScreen() {
	}

	/** Records a purchase of product index (6 is the lucky gift). */
	public void saveBoughtRecord(int index) {
		CCPrefs.saveInt(this, "bought_" + index, CCPrefs.getInt(this, "bought_" + index) + 1);
		sBoughtMoney++;
		CCPrefs.setSafeInt(this, CCPrefs.BOUGHT_MONEY, sBoughtMoney);
		if (index == 6) {
			bHasBoughtLuckyGift = true;
		}
	}
}

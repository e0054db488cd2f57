/*
 * Shows a modal purchase dialog that offers either a lucky gift bag (a random purple card plus
 * mCoins4Lucky coins and mCrystals4Lucky crystals) or a daily one, and grants the rewards after a
 * recharge succeeds. initTexture must load the three plist textures before reinit builds the
 * singleton instance, because the constructor cuts its regions from those static textures.
 * showGiftBagDlg attaches the singleton to a scene and lays it out for the offer stored in the
 * static mGiftType. The buy and tick sprites both lead to tryOnlinePay, whose success callback
 * runs giftBagPaySuccess on the update thread. The offered cards, reward amounts and direct-pay
 * flag are static, so they persist across showings.
 */
package com.xy.kom.scenes;

import android.widget.Toast;

import com.df.recharge.OnRechargeListener;
import com.df.recharge.Recharge;
import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;
import com.xy.kom.component.Guide;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.Layer;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.d.k;
import e.a.a.d.d.l;
import e.a.a.d.d.t;
import e.a.a.d.h.c_2;
import e.a.a.e.a.a_2;
import e.a.a.f.d.d_2;
import e.a.a.i.g;

import java.util.Calendar;
import java.util.List;

/**
 * 送卡礼包界面
 *
 */
public class GiftBagDlg extends Layer {
	
	/**
	 * The offer being shown. It is kept in the static mGiftType, so a reopened dialog shows the
	 * offer that was last chosen.
	 */
	public enum GiftType{
		LUCKY,
		DAILY
	}

	/**
	 * Singleton built by reinit. Every static show, close and pay method acts on it, so reinit
	 * must run before any of them.
	 */
	public static GiftBagDlg instance;

	/**
	 * Set true by showGiftBagDlg and false by close.
	 */
	public static boolean isShowing = false;

	private SmartScene mParent;
	public GameScene mGameScene;

	private e.a.a.d.e.c_2 msDlgBg;

	private c_2 sBg;
	private ComposedAnimatedSprite sBuy;
	private ComposedAnimatedSprite sClose;
	private c_2 sArrow;
	private ComposedAnimatedSprite sTick;
	private c_2 sTitle;
	private c_2 sTitle4Daily;
	private PlistTextureRegion rTitle;
	private PlistTextureRegion rTitle4Daily;
	/**
	 * Lucky card on offer. It is generated lazily when the dialog is shown, so the same card is
	 * offered until it is bought or reinit drops it. Its string form is saved by tryOnlinePay so
	 * the grant can rebuild it.
	 */
	public static Card mCard;
	/**
	 * Daily card on offer. It is created lazily by showDailyGift and nulled after
	 * dailyGiftBagPaySuccess grants it, so the next daily offer gets a new card.
	 */
	public static Card mCard4Daily;
	private NumberSprite mCoinNumSprite;
	private NumberSprite mDiamondNumSprite;
	/**
	 * Reward amounts. The show methods read them for display and the pay-success methods read them
	 * for granting, so what is shown matches what is given.
	 */
	public static int mCoins4Lucky=2000;
	public static int mCoins4Daily=200;
	public static int mCrystals4Lucky=200;
	public static int mCrystals4Daily=10;
	
	private c_2 sPriceBg;
	private c_2 sPriceBg2;
	private NumberSprite mPriceNumSprite;
	private NumberSprite mCurPriceNumSprite;
	/**
	 * True when the dialog's parent is GameActivity.mGameScene. It decides tick visibility,
	 * close-button position and whether the arrows respond.
	 */
	private boolean bIsInBattle=false;
	
	private PlistComposedTextureRegion rRightArrow;
	private ComposedAnimatedSprite sRightArrow;
	private PlistComposedTextureRegion rLeftArrow;
	private ComposedAnimatedSprite sLeftArrow;
	
	private PlistTextureRegion rDailyCurPrice;
	private c_2 sDailyCurPrice;
	public static GiftType mGiftType=GiftType.LUCKY;
	
	// 图片
	private PlistTextureRegion rGiftBagArrow;
	private PlistTextureRegion rGiftBagBg;
	private PlistTextureRegion rGiftBagPriceBg;
	private PlistTextureRegion rGiftBagPriceBg2;
	private PlistComposedTextureRegion rBuy;
	private PlistComposedTextureRegion rClose;
	private PlistComposedTextureRegion rTick;
	
	// 特效
	private k mArrowH;// 箭头

	// 资源
	public static PlistTexture tGiftBagDlg;
	
	public static PlistTexture mSwitchTexture;
	public static PlistTexture mGuideTexture;
	
	/**
	 * Set by payRequest. When true, giftBagPaySuccess grants a freshly generated purple card
	 * instead of mCard and leaves mCard in place.
	 */
	private static boolean bDirectPay=false;

	
	/**
	 * Loads the three textures and passes each to the engine's w().a(...). This must run before
	 * reinit, since initRegion reads these static fields.
	 */
	public static void initTexture() {
		tGiftBagDlg = PlistTexture.getPlistTexture(
				AppContext.getActivity().getAssets(), "gfx/game_common/",
				"gift_bag_plist.png", "gift_bag_plist.plist",
				d_2.h);
		
		mSwitchTexture = PlistTexture.getPlistTexture(
				AppContext.getActivity().getAssets(), "gfx/switch_add/",
				"switch_texture.png", "switch_coordinates.plist",
				d_2.h);
		
		mGuideTexture = PlistTexture.getPlistTexture(AppContext.getActivity().getAssets(), "gfx/common/",
				"guide_cn.png", "guide_cn.plist", d_2.h);
		
		AppContext.getActivity().getEngine().w().a(tGiftBagDlg);

		AppContext.getActivity().getEngine().w().a(mSwitchTexture);
		AppContext.getActivity().getEngine().w().a(mGuideTexture);
		
	}
	

	// 清除资源
	public static void reinit() {
		// A new instance recreates all regions and sprites. The old lucky card is detached and
		// dropped so the next show generates and attaches a fresh one on the new instance.
		instance = new GiftBagDlg();
		
		if(mCard != null) {
			mCard.detachSelf();
			mCard = null;
		}
	}


	private GiftBagDlg() {
		init();
	}

	/**
	 * Regions come first because the sprites are built from them; attaching comes last because it
	 * needs the sprites.
	 */
	private void init() {
		initRegion();
		initSprite();
		attachEverything();
	}

	public final void initRegion() {
		// 图片
		rGiftBagBg = PlistTextureRegionFactory.createFromAsset(tGiftBagDlg,
				"gift_bg_bg.png");
		rGiftBagPriceBg = PlistTextureRegionFactory.createFromAsset(mSwitchTexture,
				"gift_bg_price.png");
		rGiftBagPriceBg2 = PlistTextureRegionFactory.createFromAsset(mSwitchTexture,
				"gift_bg_price2.png");
		rGiftBagArrow = PlistTextureRegionFactory.createFromAsset(mGuideTexture,
				"arrow_h.png");

		// The alternate buy-button art is used only when bBuyBtnNameSwitch is on and the daily
		// offer is not current. Regions are cut once per instance, so later changes to mGiftType
		// do not swap this art until reinit.
		rBuy = GameActivity.bBuyBtnNameSwitch==true&&mGiftType!=GiftType.DAILY?PlistTextureRegionFactory.createComposedFromAsset(mSwitchTexture,
                "gift_bg_buy_normal2.png", "gift_bg_buy_pressed2.png"):PlistTextureRegionFactory.createComposedFromAsset(tGiftBagDlg,
                        "gift_bg_buy_normal.png", "gift_bg_buy_pressed.png");
		rClose = PlistTextureRegionFactory.createComposedFromAsset(tGiftBagDlg,
                    "gift_bag_close.png", "gift_bag_close.png");
        
		rTick = PlistTextureRegionFactory.createComposedFromAsset(mSwitchTexture,
                    "gift_bag_tick.png", "gift_bag_tick.png");
		
		rTitle=PlistTextureRegionFactory.createFromAsset(mSwitchTexture,
                        "gift_bag_title_lucky.png");
		
		rTitle4Daily=PlistTextureRegionFactory.createFromAsset(mSwitchTexture,
                            "gift_bag_title_daily.png");
		
		// Both arrows share one image; initSprite rotates the left one by 180 degrees to mirror
		// it.
		rRightArrow =PlistTextureRegionFactory.createComposedFromAsset(mSwitchTexture,"gift_bag_doublearrow.png","gift_bag_doublearrow.png");
		rLeftArrow =PlistTextureRegionFactory.createComposedFromAsset(mSwitchTexture,"gift_bag_doublearrow.png","gift_bag_doublearrow.png");
		
		rDailyCurPrice=PlistTextureRegionFactory.createFromAsset(mSwitchTexture,
                        "gift_bag_daily_curprice.png");

	}

	private void initSprite() {
		// 背景
		sBg = new c_2(400 - rGiftBagBg.getWidth() / 2, 33,
				rGiftBagBg);

		sPriceBg = new c_2(188, 337, rGiftBagPriceBg);
		sPriceBg2 = new c_2(130, 341, rGiftBagPriceBg2);
        
		// 按钮

		sBuy = new ComposedAnimatedSprite(493, 330, rBuy) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
										 float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.h()) {
					if (GameActivity.bOnlinePay){
						tryOnlinePay();
					}else{
						payRequest(false);				
					}
					
				}
				return true;
			}
		};

		// Detaches the dialog, then stops all sounds and plays sound 0.
		sClose = new ComposedAnimatedSprite(115, 77, rClose) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
										 float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.h()) {
					GiftBagDlg.close();
					GiftBagDlg.goFight();
					GameActivity.sSoundPlayer.stopAllSounds();
					GameActivity.sSoundPlayer.playSound(0);
				}
				return true;
			}
		};
		
		// Same purchase path as the buy button. It is visible only in battle when
		// bBuyBtnNameSwitch is on.
		sTick = new ComposedAnimatedSprite(630, 80, rTick) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
										 float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.h()) {
					if (GameActivity.bOnlinePay){
						tryOnlinePay();
					}else{
						payRequest(false);				
					}
				}
				return true;
			}
		};

		// Together with the left arrow this cycles through the offers. From the daily offer it
		// switches in place to the lucky one; from the lucky offer it closes and opens
		// RichGiftBagDlg on the unit-select scene.
		sRightArrow = new ComposedAnimatedSprite(710, 200,  rRightArrow) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
										 float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(mGiftType==GiftType.DAILY){
					mGiftType=GiftType.LUCKY;
					showLuckyGift();
				}
				else if(mGiftType==GiftType.LUCKY){
					GiftBagDlg.close();
					RichGiftBagDlg.showGiftBagDlg(instance.mParent.mGameActivity.mUnitSelectScene,null);
				}
				return true;
			}
		};
		
		// Mirror of the right arrow. The lucky offer switches to the daily one, and the daily
		// offer opens RichGiftBagDlg.
		sLeftArrow = new ComposedAnimatedSprite(55, 200,  rLeftArrow) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
										 float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(mGiftType==GiftType.DAILY){
					GiftBagDlg.close();
					RichGiftBagDlg.showGiftBagDlg(instance.mParent.mGameActivity.mUnitSelectScene,null);
				}
				else if(mGiftType==GiftType.LUCKY){
					mGiftType=GiftType.DAILY;
					showDailyGift();
				}
				return true;
			}
		};
		sRightArrow.setScale(0.8f);
		sLeftArrow.setScale(0.8f);
		sLeftArrow.setRotation(180);
		sClose.setScale(0.6f);
		sTick.setScale(0.6f);

		// Both titles sit at the same spot and start hidden; showLuckyGift or showDailyGift makes
		// exactly one of them visible.
		sTitle = new c_2(320, 57, rTitle);

		sTitle4Daily = new c_2(320, 57, rTitle4Daily);
		sTitle4Daily.setVisible(false);
		sTitle.setVisible(false);
		// 金币
		mCoinNumSprite = new NumberSprite(325f, 269,
				GiftBagDlg.tGiftBagDlg, "gift_bg_num.png",
				5,true);
		
		mCoinNumSprite.setOffsetX(18);
        // Initial values only. showLuckyGift or showDailyGift overwrite the numbers before the
        // dialog is seen.
        mCoinNumSprite.setNumberDirect(20000);//设定数字
        mCoinNumSprite.setScale(0.8f);
		// 钻石
		mDiamondNumSprite = new NumberSprite(530, 269,
				tGiftBagDlg, "gift_bg_num.png",3,true);
		mDiamondNumSprite.setOffsetX(18);
        mDiamondNumSprite.setNumberDirect(200);//设定数字
        mDiamondNumSprite.setScale(0.8f);
        
        //价格
		mPriceNumSprite = new NumberSprite(52f, 4,
				tGiftBagDlg, "gift_bg_num.png",2,true);
		mPriceNumSprite.setOffsetX(8);
        mPriceNumSprite.setNumberDirect(60);//设定价格
        
        mCurPriceNumSprite = new NumberSprite(199f, 4,
				tGiftBagDlg, "gift_bg_num.png",2,true);
        mCurPriceNumSprite.setOffsetX(13);
        mCurPriceNumSprite.setNumberDirect(30);//设定折后价格
        
        sPriceBg2.setVisible(false);
        
        // With the price-clear switch on, the normal price background is shrunk, greyed and
        // hidden, sPriceBg2 is shown at half scale, and the close button is greyed. showDailyGift
        // undoes this and showLuckyGift reapplies it.
        if(GameActivity.bBuyPriceClearSwitch==true){
        	sPriceBg.setScale(0.5f);
        	sPriceBg.setPosition(188, 337);
        	sPriceBg.setColor(0.6f, 0.6f, 0.6f);
        	sClose.setColor(0.6f, 0.6f, 0.6f);
        	sPriceBg.setVisible(false);
        	sPriceBg2.setVisible(true);
        	sPriceBg2.setScale(0.5f);
        }
        // 阴影
        msDlgBg = new e.a.a.d.e.c_2(0, 0, 800, 480) {

            @Override
            public boolean onAreaTouched(final a_2 pAreaTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                return true;
            }
        };
        msDlgBg.setColor(0f, 0f, 0f, 0.5f);

        // 箭头
        sArrow = new c_2(430, 65 + 258,
				rGiftBagArrow);
		sArrow.setScale(0.7f);
		mArrowH = new k(
				new t(
						new l(0.5f, -15, 0),
						new l(0.5f, 15, 0)), -1);
		sArrow.registerEntityModifier(mArrowH);
		
		// Image shown on sPriceBg at the same spot as mCurPriceNumSprite. The show methods toggle
		// the two so only one is visible.
		sDailyCurPrice=new c_2(199f, 4,
				rDailyCurPrice);
		

	}

	/**
	 * Attach order sets the drawing order: the shade is first, so it lies behind everything. The
	 * cards, attached later by the show methods, draw above all of these.
	 */
	private void attachEverything() {
		attachChild(msDlgBg);
		attachChild(sBg);
		attachChild(sPriceBg);
		attachChild(sPriceBg2);
		attachChild(sBuy);
		attachChild(sClose);
		attachChild(sTick);
		attachChild(mCoinNumSprite);
		attachChild(mDiamondNumSprite);
		attachChild(sRightArrow);
		attachChild(sLeftArrow);
		
		sPriceBg.attachChild(mPriceNumSprite);
		sPriceBg.attachChild(mCurPriceNumSprite);
		sPriceBg.attachChild(sDailyCurPrice);
		attachChild(sTitle);
		attachChild(sTitle4Daily);

        if(GameActivity.bBuyGiftArrowSwitch){
        }
	}

	/**
	 * Entry point for opening the dialog. The lucky card is generated only if it is missing, so
	 * repeated openings keep offering the same card.
	 */
	public static void showGiftBagDlg(SmartScene mParent, e.a.a.c.b.e.a_2 entityContainer) {
		GameActivity.sSoundPlayer.stopAllSounds();
		GameActivity.sSoundPlayer.playSound(0);
		
		if(mCard==null){
			mCard = Card.genRandomPurpleCard();
			mCard.setPosition(160, 125);
			mCard.setScale(0.8f);
			instance.attachChild(mCard);
		}
		
		// An entity can have only one parent, so the dialog is detached from any previous one
		// first. That detach also unregisters the touch area on the old mParent in onDetached.
		if (instance.hasParent()) {
			instance.detachSelf();
		}
		// onAttached and onDetached register and unregister on mParent, so the new parent is
		// stored before attaching.
		instance.mParent = mParent;
		if (entityContainer == null) {
			mParent.attachChild(instance);
		} else {
			entityContainer.attachChild(instance);
		}
		isShowing = true;
		
		instance.bIsInBattle=instance.mParent==GameActivity.mGameScene;
		
		// In battle with the switch on, the tick takes the top-right spot and close moves to
		// (115,77). Otherwise close takes the tick's place at (630,80).
		if(instance.bIsInBattle&&GameActivity.bBuyBtnNameSwitch){
			instance.sTick.setVisible(true);
			instance.sClose.setPosition(115, 77);
		}
		else {
			instance.sTick.setVisible(false);
			instance.sClose.setPosition(630, 80);
		}
		
		// The arrows are shown only outside battle with bDailyGiftSwitch on. onAreaTouched repeats
		// the same test before forwarding touches to them.
		if(GameActivity.bDailyGiftSwitch&&!instance.bIsInBattle){
			instance.sRightArrow.setVisible(true);
			instance.sLeftArrow.setVisible(true);
		}
		else{
			instance.sRightArrow.setVisible(false);
			instance.sLeftArrow.setVisible(false);
		}
		
		if(mGiftType==GiftType.LUCKY){
			instance.showLuckyGift();
		}
		else if(mGiftType==GiftType.DAILY){
			instance.showDailyGift();
		}
	}
	
	/**
	 * Returns without any change while bDailyGiftEnabled is false. dailyGiftBagPaySuccess sets it
	 * false after a daily purchase.
	 */
	public void showDailyGift(){
	
            if(GameActivity.bDailyGiftEnabled==false){
                return;
            }
			mGiftType=GiftType.DAILY;
			GameActivity.sSoundPlayer.stopAllSounds();
			GameActivity.sSoundPlayer.playSound(0);
			
			if(mCard4Daily==null){
				mCard4Daily = Card.genCardForNewbie(g.e(0, 15));
				mCard4Daily.setPosition(160, 125);
				mCard4Daily.setScale(0.8f);
				instance.attachChild(mCard4Daily);
			}
			
			// Only one offer card is visible at a time; the lucky card is hidden, not detached, so
			// switching back reuses it.
			if(mCard!=null){
				mCard.setVisible(false);
			}
			mCard4Daily.setVisible(true);
			
			sTitle.setVisible(false);
			sTitle4Daily.setVisible(true);
			
			
			mDiamondNumSprite.setNumberDirect(mCrystals4Daily);
			mCoinNumSprite.setNumberDirect(mCoins4Daily);
			
			// The daily offer shows 1 as its price. The discounted-price number is then hidden in
			// favour of the sDailyCurPrice image.
			mPriceNumSprite.setNumberDirect(1);
			mCurPriceNumSprite.setNumberDirect(1);
			
			mCoinNumSprite.setPosition(350f, 269);
			mPriceNumSprite.setPosition(65f, 4);
			
			sDailyCurPrice.setVisible(true);
			mCurPriceNumSprite.setVisible(false);

            // Restores sPriceBg to full size and colour and hides sPriceBg2, undoing the
            // price-clear styling that the lucky offer may have applied.
            if(mGiftType==GiftType.DAILY){
                sPriceBg.setScale(1f);
                sPriceBg.setColor(1f, 1f, 1f);
                sClose.setColor(1f, 1f, 1f);
                sPriceBg.setVisible(true);
                sPriceBg2.setVisible(false);
                sPriceBg2.setScale(1f);
            }
		
	}
	
	public void showLuckyGift(){
		mGiftType=GiftType.LUCKY;
		GameActivity.sSoundPlayer.stopAllSounds();
		GameActivity.sSoundPlayer.playSound(0);
		
		// Creates the lucky card here too, for when this is reached from the arrows without
		// passing through showGiftBagDlg's creation.
		if(mCard==null){
			mCard = Card.genRandomPurpleCard();
			mCard.setPosition(160, 125);
			mCard.setScale(0.8f);
			instance.attachChild(mCard);
		}
		
		mCard.setVisible(true);
		
		if(mCard4Daily!=null){
			mCard4Daily.setVisible(false);
		}
		
		sTitle.setVisible(true);
		sTitle4Daily.setVisible(false);
		
		mDiamondNumSprite.setNumberDirect(mCrystals4Lucky);
		mCoinNumSprite.setNumberDirect(mCoins4Lucky);
		
		// Prices are 60 with 30 discounted for online pay, or 40 with 20 otherwise.
		mPriceNumSprite.setNumberDirect(60);
		mCurPriceNumSprite.setNumberDirect(30);
		if(GameActivity.bOnlinePay==false){
			mPriceNumSprite.setNumberDirect(40);
			mCurPriceNumSprite.setNumberDirect(20);
		}
		
		// Resets the offsets and positions the daily layout changed, e.g. the coin number moves
		// back from x = 350 to 330.
		mDiamondNumSprite.setOffsetX(18);
		mCoinNumSprite.setOffsetX(18);
		
		mPriceNumSprite.setPosition(52f, 4);
		mCoinNumSprite.setPosition(330f, 269);
		sDailyCurPrice.setVisible(false);
		mCurPriceNumSprite.setVisible(true);
		
		if(GameActivity.bBuyPriceClearSwitch==true){
			sPriceBg.setScale(0.5f);
			sPriceBg.setColor(0.6f, 0.6f, 0.6f);
	    	sPriceBg.setVisible(false);
	    	sPriceBg2.setVisible(true);
	    	sPriceBg2.setScale(0.5f);
	    }
		
		if(GameActivity.bBuyColseClearSwitch==true){
			sClose.setScale(0.5f);
			sClose.setColor(0.6f, 0.6f, 0.6f);	    	
	    }
	}

	/**
	 * Tolerates a null instance. isShowing is cleared either way.
	 */
	public static void close() {
        if (instance != null)
			instance.detachSelf();
		isShowing = false;
	}


	/**
	 * Records whether the grant should be a new random card rather than the displayed one, then
	 * starts the same recharge flow.
	 */
	public static void payRequest(boolean directPay){
        bDirectPay=directPay;

        tryOnlinePay();
	}


	private static void goFight() {
	
	}

	public static void tryOnlinePay() {
		// Saves mCard's string before paying, so giftBagPaySuccess can rebuild the card if mCard
		// is null by then. mCard must be non-null here.
		CCPrefs.setLuckyCard(GameActivity.sInstance,
				mCard.toString());
        
        // The recharge starts on the UI thread. Success hops to the update thread before granting,
        // because the grant detaches and attaches scene entities. On failure nothing happens and
        // the dialog stays open.
        GameActivity.sInstance.runOnUiThread(new Runnable() {
            public void run() {
                Recharge.get().recharge(GameActivity.sInstance, 3000, "幸运礼包", new OnRechargeListener() {
                    @Override
                    public void onSuccess() {
                        GameActivity.sInstance.runOnUpdateThread(new Runnable() {
                            public void run() {
                                giftBagPaySuccess();

                                Recharge.get().onEvent("onPay", 30);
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
	
	/**
	 * Grants the daily bag: coins, crystals and mCard4Daily are added, cards are saved, the
	 * unit-select scene is refreshed, bought record 6 is stored, and the dialog closes with a
	 * toast and sound 1.
	 */
	public static void dailyGiftBagPaySuccess(){
        Player.changeCoins(mCoins4Daily);
		Player.changeCrystals(mCrystals4Daily);
		
        GameActivity.sInstance.mPlayer.getAllCards().add(mCard4Daily);
        GameActivity.sInstance.mPlayer.saveCardRecord();
        
        if (GameActivity.mUnitSelectScene != null) {
			GameActivity.mUnitSelectScene.updateCards(0);
        }
        
        GameActivity.sInstance.saveBoughtRecord(6);
        
        close();
        Toast.makeText(GameActivity.sInstance, "购买成功！道具已发放", Toast.LENGTH_SHORT).show();
        GameActivity.sSoundPlayer.playSound(1);
		
		// At guide step 13 on stage 2, the new card is put straight into the chosen list. If the
		// list already holds getBagNumber() cards, its last card is dechosen first to make room.
		if(Guide.getCurrentStep()==13){
			if(GameActivity.sCurrentStage==2){
				List<Card> tCardChosenList = GameActivity.sInstance.mPlayer.getChosenCards();
				if(tCardChosenList.size()==GameActivity.sInstance.mPlayer.getBagNumber()){
					GameActivity.mUnitSelectScene.onCardDechoose(tCardChosenList.get(tCardChosenList.size()-1));
				}
				GameActivity.mUnitSelectScene.onChooseCard(mCard4Daily);
				goFight();
			}
		}
		
		// Cleared only after the guide step has used it, so the next daily offer generates a new
		// card.
		mCard4Daily=null;
		
		// Stores the day of the year (1 to 366, e.g. 32 for February 1) and disables the daily
		// gift.
		Calendar c = Calendar.getInstance();//获取当前日期
		long tCurrentLong = c.get(Calendar.DAY_OF_YEAR);
		CCPrefs.setLastDay(GameActivity.sInstance, tCurrentLong);
		GameActivity.bDailyGiftEnabled=false;
	}
	
	/**
	 * Grants the lucky bag. With bDirectPay false it adds mCard, or, if mCard is null, a card
	 * rebuilt from the saved string; a missing record adds no card. With bDirectPay true it adds a
	 * new random purple card.
	 */
	public static void giftBagPaySuccess() {
        Player.changeCoins(mCoins4Lucky);
		Player.changeCrystals(mCrystals4Lucky);
		
		if(bDirectPay==false){
			if(mCard==null){
				String record = CCPrefs.getLuckyCard(GameActivity.sInstance);
				if (record != null) {
					Card card = Card.str2card(record);
					GameActivity.sInstance.mPlayer.getAllCards().add(card);
				}
			}else{
				GameActivity.sInstance.mPlayer.getAllCards().add(mCard);
			}
		}
		
		else{
			GameActivity.sInstance.mPlayer.getAllCards().add(Card.genRandomPurpleCard());
		}
        
        GameActivity.sInstance.mPlayer.saveCardRecord();
        
        // Cards are refreshed only once the unit-select scene reports it is initialized.
        if (GameActivity.mUnitSelectScene != null
				&& GameActivity.mUnitSelectScene.mbInitialized) {
			GameActivity.mUnitSelectScene.updateCards(0);
        }
        
        GameActivity.sInstance.saveBoughtRecord(6);
        
        close();
        // This runs on the update thread, so the toast is posted back to the UI thread.
        GameActivity.sInstance.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GameActivity.sInstance, "购买成功！道具已发放", Toast.LENGTH_SHORT).show();
            }
        });
        GameActivity.sSoundPlayer.playSound(1);
		GameActivity.bHasBoughtLuckyGift=true;
		
		// After a normal purchase the bought card is taken off the dialog and a new random card is
		// offered in its place. This needs a non-null instance.
		if(bDirectPay==false){
			if(mCard!=null){
				mCard.detachSelf();
			}
			mCard = Card.genRandomPurpleCard();
			mCard.setPosition(160, 125);
			mCard.setScale(0.8f);
			instance.attachChild(mCard);
		}
		

	}
	
	/**
	 * Claims every point on screen, so the layer receives all touches and the dialog stays modal.
	 */
	@Override
    public boolean contains(float pX, float pY) {
    	return true;
	}

	/**
	 * Dispatches by hand using the coordinates from d() and e(). When f() is false and h() holds,
	 * the touch goes to the first of buy, close, tick, right arrow and left arrow that contains
	 * the point. Every touch is consumed by returning true.
	 */
	@Override
	public boolean onAreaTouched(a_2 pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		float touchY = pSceneTouchEvent.e();
		float touchX = pSceneTouchEvent.d();

		if (!pSceneTouchEvent.f()) {
			if (pSceneTouchEvent.h()) {
				if (sBuy.contains(touchX, touchY)) {
					sBuy.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				} else if (sClose.contains(touchX, touchY)) {
					sClose.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				else if (sTick.contains(touchX, touchY)) {
					sTick.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				else if (sRightArrow.contains(touchX, touchY)&&GameActivity.bDailyGiftSwitch&&!bIsInBattle) {
					sRightArrow.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				else if (sLeftArrow.contains(touchX, touchY)&&GameActivity.bDailyGiftSwitch&&!bIsInBattle) {
					sLeftArrow.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}

		}
		return true;

	}

	
    /**
     * Touch registration follows the attach lifecycle, so a closed dialog stops receiving touches
     * from its parent.
     */
    @Override
    public void onDetached() {
        if (mParent != null) {
            mParent.unregisterTouchArea(this);
        }
    }

    
    @Override
    public void onAttached() {
        if (mParent != null) {
            mParent.registerTouchArea(this);
        }
    }
	
}

/*
 * Singleton dialog that offers three cards for 300 crystals. initTexture must run before reinit,
 * because the constructor's initRegion reads the three static textures. showGiftBagDlg creates the
 * cards when none are held and attaches the dialog to the given scene or entity. onAttached then
 * registers the dialog as a touch area on mParent. Because contains is always true, onAreaTouched
 * gets every touch. It picks the button under the point: Buy, Close, or an arrow that switches to
 * GiftBagDlg.
 */
package com.xy.kom.scenes;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.Layer;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.d.k;
import e.a.a.d.d.l;
import e.a.a.d.d.t;
import e.a.a.d.e.c_2;
import e.a.a.e.a.a_2;
import e.a.a.f.d.d_2;

public class RichGiftBagDlg extends Layer {

	/**
	 * Created only by reinit; showGiftBagDlg and the arrow handlers read it without a null check.
	 */
	public static RichGiftBagDlg instance;
	/**
	 * Set true at the end of showGiftBagDlg and false by close.
	 */
	public static boolean isShowing;

	public static final int mRichGiftPrice = 300;
	/**
	 * Integer math: 300 + 300 * 2 / 3 = 300 + 200 = 500. This is the higher price shown beside the
	 * real one.
	 */
	public static final int mRichGiftOriPrice = mRichGiftPrice
			+ mRichGiftPrice * 2 / 3;

	/**
	 * Static, so they survive close: reopening shows the same three cards until a purchase nulls
	 * them.
	 */
	public static Card mCard1, mCard2, mCard3;
	// Parent
	public GameScene mGameScene;

	// Textures
	public static PlistTexture tGiftBagDlg, mSwitchTexture, mGuideTexture;

	private NumberSprite mPriceNumSprite, mCurPriceNumSprite;
	// Regions
	private PlistComposedTextureRegion rBuy, rClose, rRightArrow, rLeftArrow;

	private PlistTextureRegion rGiftBagBg, rGiftBagPriceBg, rGiftBagArrow;

	// Sprites
	private c_2 msDlgBg;
	private ComposedAnimatedSprite sBuy, sClose, sRightArrow, sLeftArrow;

	private e.a.a.d.h.c_2 sBg;
	private e.a.a.d.h.c_2 sPriceBg;

	private e.a.a.d.h.c_2 sArrow;
	private k mArrowH;

	/**
	 * Scene on which the dialog registers and unregisters its touch area; it is replaced on each
	 * show.
	 */
	private SmartScene mParent;

	/**
	 * True when shown on GameActivity.mGameScene; the arrows are then hidden and their taps
	 * ignored.
	 */
	private boolean bIsInBattle;

	private RichGiftBagDlg() {
		init();
	}

	private void attachEverything() {
		attachChild(msDlgBg);
		attachChild(sBg);
		attachChild(sPriceBg);
		attachChild(sBuy);
		attachChild(sClose);
		attachChild(sRightArrow);
		attachChild(sLeftArrow);

		sPriceBg.attachChild(mPriceNumSprite);
		sPriceBg.attachChild(mCurPriceNumSprite);

		// The guide arrow is attached only if the switch is on when the dialog is built; its
		// modifier is registered either way.
		if (GameActivity.bBuyGiftArrowSwitch) {
			attachChild(sArrow);
		}
	}

	public static void close() {
		// Works with no instance; isShowing is cleared in any case.
		if (instance != null) {
			instance.detachSelf();
		}
		isShowing = false;
	}

	private void init() {
		// Regions come first because every sprite is built from them, and attaching comes last
		// because it needs every sprite.
		initRegion();
		initSprite();
		attachEverything();
	}

	private void initSprite() {
		sBg = new e.a.a.d.h.c_2(400 - rGiftBagBg.getWidth() / 2, 33,
				rGiftBagBg);
		sPriceBg = new e.a.a.d.h.c_2(180, 338, rGiftBagPriceBg);

		sBuy = new ComposedAnimatedSprite(493, 330, rBuy) {
			@Override
			public boolean onAreaTouched(final a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// A purchase deducts 300 crystals, adds all three cards and saves. The cards are
				// then taken off the dialog and nulled so the next showing generates a new set.
				// With too few crystals, directPay(5) runs instead.
				if (Player.getCrystals() >= mRichGiftPrice) {
					Player.changeCrystals(-mRichGiftPrice);
					((SmartScene) mParent).mGameActivity.mPlayer
							.getAllCards().add(mCard1);
					((SmartScene) mParent).mGameActivity.mPlayer
							.getAllCards().add(mCard2);
					((SmartScene) mParent).mGameActivity.mPlayer
							.getAllCards().add(mCard3);
					((SmartScene) mParent).mGameActivity.mPlayer
							.saveCardRecord();

					// Refreshes the unit-select scene's cards when it exists, so the three new
					// cards show there.
					if (GameActivity.mUnitSelectScene != null)
						GameActivity.mUnitSelectScene
								.updateCards(0);
					close();
					GameActivity.sSoundPlayer.playSound(1);

					// The cards are children of the dialog, so they are detached before nulling.
					// Once mCard1 is null, the next show makes a new set.
					mCard1.detachSelf();
					mCard2.detachSelf();
					mCard3.detachSelf();
					mCard1 = null;
					mCard2 = null;
					mCard3 = null;

				} else {
					((SmartScene) mParent).mGameActivity.mCoinStoreScene.directPay(5);
				}
				return true;
			};
		};

		sClose = new ComposedAnimatedSprite(
				630, 80, rClose) {
			@Override
			public boolean onAreaTouched(final a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				close();
				return true;
			};
		};

		// Default close scale is 0.6; with bBuyColseClearSwitch it becomes 0.5, moves to (630, 75)
		// and is tinted grey.
		sClose.setScale(0.6f);

		if (GameActivity.bBuyColseClearSwitch) {
			sClose.setScale(0.5f);
			sClose.setPosition(630, 75);
			sClose.setColor(0.6f, 0.6f, 0.6f);
		}

		sRightArrow = new ComposedAnimatedSprite(710, 200, rRightArrow) {

			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				close();
				
				// The right arrow opens the DAILY bag when bDailyGiftEnabled and LUCKY otherwise;
				// both arrows show it on mUnitSelectScene with no parent entity.
				GiftBagDlg.mGiftType = GameActivity.bDailyGiftEnabled? GiftBagDlg.GiftType.DAILY : GiftBagDlg.GiftType.LUCKY;
				GiftBagDlg.showGiftBagDlg (instance.mParent.mGameActivity.mUnitSelectScene, null);
				return true;
			}
		};

		sLeftArrow = new ComposedAnimatedSprite(55, 200, rLeftArrow) {

			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				close();
				
				// The left arrow always opens the LUCKY bag.
				GiftBagDlg.mGiftType = GiftBagDlg.GiftType.LUCKY;
				GiftBagDlg.showGiftBagDlg(instance.mParent.mGameActivity.mUnitSelectScene, null);
				
				return true;
			}
		};

		sRightArrow.setScale(0.8f);
		sLeftArrow.setScale(0.8f);
		// The left arrow reuses the right-arrow image turned 180 degrees. Both arrow regions use
		// one image for both tiles, so a press looks the same.
		sLeftArrow.setRotation(180);

		mPriceNumSprite = new NumberSprite(50, 2, tGiftBagDlg,
				"gift_bg_num.png", 3, true);
		mPriceNumSprite.setOffsetX(12);
		// The price row shows 500 through mPriceNumSprite and 300 through mCurPriceNumSprite, each
		// at 0.8 scale.
		mPriceNumSprite.setNumberDirect(mRichGiftOriPrice);
		mPriceNumSprite.setScale(0.8f);

		mCurPriceNumSprite = new NumberSprite(200, 2, tGiftBagDlg,
				"gift_bg_num.png", 3, true);
		mCurPriceNumSprite.setOffsetX(14);
		mCurPriceNumSprite.setNumberDirect(mRichGiftPrice);
		mCurPriceNumSprite.setScale(0.8f);

		// Full-screen 800x480 shade, tinted half-transparent black; its touch handler takes every
		// touch.
		msDlgBg = new c_2(0, 0, 800, 480) {
			@Override
			public boolean onAreaTouched(a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			}
		};

		msDlgBg.setColor(0, 0, 0, 0.5f);

		sArrow = new e.a.a.d.h.c_2(430, 323, rGiftBagArrow);
		sArrow.setScale(0.7f);
		mArrowH = new k(new t(
				new l(0.5f, -15, 0), new l(0.5f, 15,
						0)), -1);
		sArrow.registerEntityModifier(mArrowH);

		// With bBuyPriceClearSwitch the price panel, with its two numbers attached, is halved,
		// moved to (188, 337) and greyed.
		if (GameActivity.bBuyPriceClearSwitch) {
			sPriceBg.setScale(0.5f);
			sPriceBg.setPosition(188, 337);
			sPriceBg.setColor(0.6f, 0.6f, 0.6f);
		}
	}

	public static void initTexture() {
		// All three textures must be ready before reinit, since initRegion builds regions from
		// these statics.
		tGiftBagDlg = PlistTexture.getPlistTexture(AppContext.getActivity()
				.getAssets(), "gfx/game_common/", "gift_bag_plist.png",
				"gift_bag_plist.plist", d_2.h);

		mSwitchTexture = PlistTexture.getPlistTexture(AppContext.getActivity()
				.getAssets(), "gfx/switch_add/", "switch_texture.png",
				"switch_coordinates.plist", d_2.h);

		mGuideTexture = PlistTexture.getPlistTexture(AppContext.getActivity()
				.getAssets(), "gfx/common/", "guide_cn.png", "guide_cn.plist",
				d_2.h);

		AppContext.getActivity().getEngine().w()
				.a(tGiftBagDlg);

		AppContext.getActivity().getEngine().w()
				.a(mSwitchTexture);

		AppContext.getActivity().getEngine().w()
				.a(mGuideTexture);
	}

	public static void reinit() {
		instance = new RichGiftBagDlg();
	}

	public static void showGiftBagDlg(SmartScene pParent, e.a.a.c.b.e.a_2 pParentEntity) {
		GameActivity.sSoundPlayer.stopAllSounds();
		GameActivity.sSoundPlayer.playSound(0);

		// Only mCard1 is tested, because the three cards are always set and nulled together.
		if (mCard1 == null) {
			mCard1 = Card.genRandomPurpleCard();
			mCard1.setPosition(163, 128);
			mCard1.setScale(0.8f);
			instance.attachChild(mCard1);

			mCard2 = Card.genRandomPurpleCard();
			mCard2.setPosition(336, 128);
			mCard2.setScale(0.8f);
			instance.attachChild(mCard2);

			// Two random purple cards and one dragon card make up the set, each at 0.8 scale,
			// placed left to right.
			mCard3 = Card.genDragonCard(2);
			mCard3.setPosition(510, 128);
			mCard3.setScale(0.8f);
			instance.attachChild(mCard3);
		}

		// Detaching first lets a second show move the dialog to a new parent.
		if (instance.hasParent())
			instance.detachSelf();

				
		// mParent is set before attachChild, since onAttached reads it to register the touch area.
		instance.mParent = pParent;
		
		if (pParentEntity == null)
			pParent.attachChild(instance);
		else
			pParentEntity.attachChild(instance);

		// Battle means reference equality with GameActivity.mGameScene. The arrows show only when
		// bDailyGiftSwitch is on and the dialog is outside battle.
		instance.bIsInBattle = (instance.mParent == GameActivity.mGameScene);
		if (GameActivity.bDailyGiftSwitch && !instance.bIsInBattle) {
			instance.sRightArrow.setVisible(true);
			instance.sLeftArrow.setVisible(true);
		} else {
			instance.sLeftArrow.setVisible(false);
			instance.sRightArrow.setVisible(false);
		}
		
		isShowing = true;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Claims every point, so while registered the dialog receives all touches on its parent
		// scene.
		return true;
	}

	public final void initRegion() {
		rGiftBagBg = PlistTextureRegionFactory
				.createFromAsset(mSwitchTexture, "richgift_bg_bg.png");

		rGiftBagPriceBg = PlistTextureRegionFactory
				.createFromAsset(mSwitchTexture, "richgift_bg_price.png");

		rGiftBagArrow = PlistTextureRegionFactory
				.createFromAsset(mGuideTexture, "arrow_h.png");

		// bBuyBtnNameSwitch selects the other Buy art from mSwitchTexture.
		rBuy = GameActivity.bBuyBtnNameSwitch ? PlistTextureRegionFactory
				.createComposedFromAsset(mSwitchTexture,
						"gift_bg_buy_normal2.png",
						"gift_bg_buy_pressed2.png")
				: PlistTextureRegionFactory
						.createComposedFromAsset(tGiftBagDlg,
								"gift_bg_buy_normal.png",
								"gift_bg_buy_pressed.png");
		rClose = PlistTextureRegionFactory.createComposedFromAsset(
				tGiftBagDlg, "gift_bag_close.png",
				"gift_bag_close.png");
		
		rRightArrow = PlistTextureRegionFactory.createComposedFromAsset(
				mSwitchTexture, "gift_bag_doublearrow.png", "gift_bag_doublearrow.png");
		
		rLeftArrow = PlistTextureRegionFactory.createComposedFromAsset(
				mSwitchTexture, "gift_bag_doublearrow.png", "gift_bag_doublearrow.png");
	}

	@Override
	public boolean onAreaTouched(a_2 pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		float y = pSceneTouchEvent.e();
		float x = pSceneTouchEvent.d();

		// Acts only when f() is false and h() is true. It hands the event to the first button
		// containing the point: Buy, Close, then the arrows. The arrows also need the conditions
		// under which showGiftBagDlg made them visible.
		if (!pSceneTouchEvent.f() && pSceneTouchEvent.h()) {
			if (sBuy.contains(x, y)) {
				sBuy.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			} else if (sClose.contains(x, y)){
			    sClose.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
			            pTouchAreaLocalY);
			} else if (sRightArrow.contains(x, y) && GameActivity.bDailyGiftSwitch && !bIsInBattle){			    
				sRightArrow.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			} else if (sLeftArrow.contains(x, y) && GameActivity.bDailyGiftSwitch && !bIsInBattle){
				sLeftArrow.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		}
		// Always consumes the touch, so nothing below the dialog receives it.
		return true;
	}

	@Override
	public void onAttached() {
		// Registration pairs with onDetached; both skip when no parent was ever set.
		if (mParent != null) {
			mParent.registerTouchArea(this);				
		}

	}

	@Override
	public void onDetached() {		
		if (mParent != null) {
			mParent.unregisterTouchArea(this);
		}
	}
}

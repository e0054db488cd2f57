/*
 * Runs the unit-selection screen. It shows the player's cards eight per page in a four-column
 * grid, lets the player move them into a row of bag slots, unlocks further slots for coins and
 * starts either the next stage or an arena battle. updateCards rebuilds mAllCards from the
 * player's card list and lays out the current page. onChooseCard and onCardDechoose edit the
 * player's chosen list and then call updateChosenCards, which redraws the slot row and swaps the
 * start button's task. initTextureRegions reads mUnitSelectTexture and createUI reads those
 * regions and commonFont, so initTextures has to come first. setupUnitSelectScene refreshes the
 * whole screen on each entry, and a discount poster and the back key handle dialogs on top.
 */
package com.xy.kom.scenes;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.KeyEvent;

import com.droidfun.sdk.Sdk;
import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.EffectUtil;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.component.CoinBarEntity;
import com.xy.kom.component.Guide;
import com.xy.kom.kits.DiscountManager;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.BlankCard;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.d.k;
import e.a.a.d.d.o;
import e.a.a.d.d.p;
import e.a.a.d.d.s;
import e.a.a.d.d.t;
import e.a.a.d.f.b_2;
import e.a.a.d.f.c.e_2;
import e.a.a.f.d.d_2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UnitSelectScene extends SmartScene implements b_2.b_3 {
	/**
	 * With NUM_PER_PAGE at 8, four columns give two rows per page.
	 */
	private static final int CARD_NUM_PER_ROW = 4;
	private static final int NUM_PER_PAGE = 8;

	public interface POS {
		interface CARD_LAYER {
			int X = 35;
			int Y = 80;
		}

		/**
		 * Offsets are relative to msCardsLayer. Entry j of a page goes to X + (j % 4) * X_MG, Y +
		 * (j / 4) * Y_MG. For example, j = 6 lands at (223, 155).
		 */
		interface CARDS {
			int X = 23;
			int Y = 5;
			int X_MG = 100;
			int Y_MG = 150;
		}

		/**
		 * Slot i sits at X + i * X_MG. For example, slot 2 is at (388, 399). Both the slot buttons
		 * and the chosen-card copies use this formula, so they line up.
		 */
		interface CARDS_CHOSEN {
			int X = 238;
			int Y = 399;
			int X_MG = 75;
		}
	}

	/**
	 * This is the zero-based page shown in the grid. updateCards clamps it to the range 0 to the
	 * last page after every change.
	 */
	private int _page = 0;

	/**
	 * The field is static, so the automatic gift dialog in afterSwitchIn is scheduled at most once
	 * for all instances while the class stays loaded.
	 */
	public static boolean mHasAutoShowGiftBagDlg;

	/**
	 * Works only while this scene is GameActivity.sCurrentScene. With no "video" ad loaded, it
	 * hides both the button and the video icon.
	 */
	public void refreshFreeCoin() {
		if (GameActivity.sCurrentScene != GameActivity.mUnitSelectScene)
			return;

		if (!Sdk.get().isLoaded("video")) {
			msBtnFreeCoin.setVisible(false);
			msFreeCoinVideo.setVisible(false);
			return;
		}
		// The button shows while fewer than 3 free-coin videos have been counted. The video icon
		// also needs bBuyBtnNameSwitch to be off.
		msBtnFreeCoin.setVisible(GameActivity.sInstance.mVideoADCount[GameActivity.VIDEO_INDEX_FREECOIN] < 3);
		msFreeCoinVideo.setVisible(msBtnFreeCoin.isVisible()
				&& !GameActivity.bBuyBtnNameSwitch);

	}

	/**
	 * Sets touch dispatch up front. The entities that receive touches are built later by createUI
	 * and registered in registerTouchAreas.
	 */
	public UnitSelectScene(GameActivity gameActivity) {
		super(gameActivity);

		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingEnabled(true);
		setOnSceneTouchListenerBindingEnabled(true);
	}

	/**
	 * Holds the grid entries: copies of the player's cards scaled to 0.61, plus BlankCard padding.
	 * The entries are copies, so the contains and indexOf lookups against the player's lists
	 * depend on Card.equals matching a copy with its source.
	 */
	private List<Card> mAllCards = new ArrayList<Card>();

	public SmartEntity mUnitChosenLayer; // 已经选择的卡片层

	public e_2 mUnitSelectBg;
	private e.a.a.d.h.c_2 msLNew;

	private t mmNoChooseTip;

	public k mmLNew;

	public static final String SHOW_DISCOUNT_PIC_TIME = "discount.showTime";

	/**
	 * These three static tasks serve as click handlers for the ring buttons. Each one reaches its
	 * target scene through AppContext.getActivity() rather than this instance.
	 */
	public static final Runnable mTaskEvolve = new Runnable() {

		@Override
		public void run() {
			AppContext.getActivity().mUnitEvolveScene.setupScene();
		}
	};

	public static final Runnable mTaskMarket = new Runnable() {

		@Override
		public void run() {
			AppContext.getActivity().mShopScene.setupScene();
		}
	};

	public static final Runnable mTaskUpgrade = new Runnable() {
		@Override
		public void run() {

			AppContext.getActivity().mUpgradeScene.setupScene();
		}
	};

	public PlistTexture mUnitSelectTexture;

	private PlistTextureRegion mrBottomFrame;

	private PlistComposedTextureRegion mrCardSlot;

	private PlistComposedTextureRegion mrBtnStart;

	private PlistComposedTextureRegion mrBtnArrow;

	private PlistTextureRegion mrIconCircle;

	private PlistComposedTextureRegion mrBtnUpgrade;
	private PlistComposedTextureRegion mrBtnEvolve;
	private PlistComposedTextureRegion mrBtnMarket;

	private PlistTextureRegion mrLTitle;
	private PlistTextureRegion mrLEvolve;
	private PlistTextureRegion mrLUpgrade;
	private PlistTextureRegion mrLMarket;
	private PlistTextureRegion mrTipChoose;
	private PlistTextureRegion mrLUnlock;

	private ComposedAnimatedButton[] msCardSlot;

	private e.a.a.d.h.c_2 msBottomFrame;

	private SmartEntity msUILayer, msCardsLayer;

	private e.a.a.d.h.c_2 msIconCircle;

	private e.a.a.d.h.c_2 msLStage;

	private e.a.a.d.h.c_2 msLTitle;
	private e.a.a.d.h.c_2 msLEvolve;

	private e.a.a.d.h.c_2 msLMarket;

	private e.a.a.d.h.c_2 msLUpgrade;
	private e.a.a.d.h.c_2 msTipsNoChoose;
	private e.a.a.d.h.c_2 msLUnlock;

	private ComposedAnimatedButton msBtnEvolve;
	private ComposedAnimatedButton msBtnMarket;
	private ComposedAnimatedButton msBtnUpgrade;
	private ComposedAnimatedButton msBtnStart;
	private ComposedAnimatedButton msArrowL;
	private ComposedAnimatedButton msArrowR;

	private ComposedAnimatedButton mrGiftBagBtn;

	private CoinBarEntity msCoinBar;

	private NumberSprite msStageNumber;

	private e.a.a.f.c.a_2 commonFont;
	private e.a.a.f.d.e.c.a_2 commonFontTexture;

	private ComposedAnimatedButton msBtnFreeCoin;
	private e.a.a.d.h.c_2 msFreeCoinVideo;
	private e.a.a.d.i.a_2 msTRscSpeed;

	/**
	 * The world index repeats every 120 stages, in blocks of 30. Stage 95 gives 94 / 30 = 3, so
	 * world 3. Stage 121 gives 120 / 30 = 4, and 4 % 4 = 0.
	 */
	private Runnable mTaskStart = new Runnable() {
		@Override
		public void run() {
			GameActivity.sCurrentWorld = (GameActivity.sCurrentStage - 1) / 30
					% 4;

			GameActivity.sSoundPlayer.pauseBGMusic();

			if (AppContext.getGameMode() == AppContext.GAME_MODE_STAGE) {
				GameActivity.mGameScene.startNextStage();
			} else {
				GameActivity.mArenaScene.startBattle();
			}
		}
	};

	/**
	 * updateChosenCards installs this as the start task when no card is chosen. The modifier is
	 * built on the first press and reset on later presses, so the same object replays on
	 * msTipsNoChoose each time.
	 */
	private Runnable mTaskStartNoChoose = new Runnable() {
		@Override
		public void run() {

			if (mmNoChooseTip == null) {
				mmNoChooseTip = new t(new e.a.a.d.d.a_2(0.2F, 0, 1),
						new e.a.a.d.d.a_2(1.5F, 1F, 1), new e.a.a.d.d.a_2(0.8F, 1, 0));
			} else {
				mmNoChooseTip.reset();
			}

			msTipsNoChoose.registerEntityModifier(mmNoChooseTip);

		}

	};

	@Override
	public boolean IsTexturesLoaded() {

		// The null check comes first, so a call made before initTextures returns false instead of
		// throwing. The dragon-wing textures must also be loaded.
		if (mUnitSelectTexture == null || !mUnitSelectTexture.isLoadedToHardware() ||!GameSceneTextureMgr.mDragonWingTextures.isLoadedToHardware() )
			return false;

		return true;

	}

	@Override
	public void afterSwitchIn(SmartScene fromScene) {
		if (Guide.getCurrentStep() < 1
				&& Guide.getCurrentStep() < 13) {
			Guide.jump(0);
		}

		// From stage 3 on, the first entry with the gift switch on schedules the gift dialog 1000
		// ms later. The flag is set at once, so re-entering before the delay ends does not
		// schedule a second one.
		if (GameActivity.sCurrentStage >= 3 && !mHasAutoShowGiftBagDlg
				&& GameActivity.bShowGiftSwitch) {
			EffectUtil.delayCall(this, new Runnable() {
				@Override
				public void run() {
					// Decided when the delay fires, not when it is scheduled. An unbought lucky
					// gift opens GiftBagDlg, typed DAILY only when both daily flags are set and
					// otherwise keeping its previous type. A bought one opens RichGiftBagDlg.
					if (!GameActivity.bHasBoughtLuckyGift) {
						if (GameActivity.bDailyGiftSwitch
								&& GameActivity.bDailyGiftEnabled)
							GiftBagDlg.mGiftType = GiftBagDlg.GiftType.DAILY;
						GiftBagDlg.showGiftBagDlg(UnitSelectScene.this, null);
					} else {
						RichGiftBagDlg.showGiftBagDlg(UnitSelectScene.this,
								null);
					}
				}
			}, 1000);
			mHasAutoShowGiftBagDlg = true;
		} else if (GameActivity.sCurrentStage >= 3 && !GameActivity.isVip()) {
			if (Sdk.get().isLoaded("status")) {
				Sdk.get().showInterstitial("status");
			} else {
				Sdk.get().loadInterstitial(GameActivity.sInstance, "status",
						GameActivity.sInstance.mAdListener);
			}
		}

	}

	/**
	 * Everything except the free-coin button and its video icon goes under msUILayer. Those two
	 * are attached to the scene itself.
	 */
	@Override
	public void attachEverything() {
		attachChild(msUILayer);
		msUILayer.attachChild(msCoinBar);
		msUILayer.attachChild(msCardsLayer);
		msUILayer.attachChild(msLTitle);

		msUILayer.attachChild(msBottomFrame);
		msUILayer.attachChild(msIconCircle);

		msUILayer.attachChild(msBtnMarket);
		msUILayer.attachChild(msLMarket);

		msUILayer.attachChild(msBtnEvolve);
		msUILayer.attachChild(msLEvolve);

		msUILayer.attachChild(msLUpgrade);
		msUILayer.attachChild(msBtnUpgrade);

		msUILayer.attachChild(msBtnStart);
		msUILayer.attachChild(mrGiftBagBtn);

		// The slot buttons are attached before mUnitChosenLayer, so the chosen-card copies come
		// after the slots in msUILayer's child list.
		for (int i = 0; i < msCardSlot.length; i++)
			msUILayer.attachChild(msCardSlot[i]);
		msUILayer.attachChild(mUnitChosenLayer);

		msUILayer.attachChild(msArrowL);
		msUILayer.attachChild(msArrowR);

		msUILayer.attachChild(msLStage);
		msUILayer.attachChild(msStageNumber);

		msUILayer.attachChild(msTipsNoChoose);
		msUILayer.attachChild(msTRscSpeed);

		msUILayer.attachChild(msLNew);
		// The tip starts at alpha 0 and only becomes visible while mTaskStartNoChoose's modifier
		// runs on it.
		msTipsNoChoose.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);

		msTipsNoChoose.setAlpha(0);
		attachChild(msBtnFreeCoin);
		attachChild(msFreeCoinVideo);
	}

	@Override
	public void createBGAndSprites() {
		// set background图片。
		setBackground(UICommonTextureMgr.sBackground);
		createUI();

	}

	/**
	 * Places three buttons around the centre of msIconCircle at radius r = half its width.
	 * msIconCircle must therefore exist already, and createUI builds it just before calling here.
	 */
	private void createBtns() {
		// 7个按钮
		float xCenter = msIconCircle.getX() + msIconCircle.getWidth() / 2;
		float yCenter = msIconCircle.getY() + msIconCircle.getHeight() / 2;
		float side = msIconCircle.getWidth() / 2;

		// Upgrade is centred at (cx + √3/2 · r, cy + r/2). For example, a 200-wide circle at x 545
		// gives cx 645, r 100 and a centre x of about 731.6. Evolve mirrors it to cx − √3/2 · r at
		// the same y.
		msBtnUpgrade = new ComposedAnimatedButton(
				(float) (xCenter + (Math.sqrt(3) / 2 * side)
						- mrBtnUpgrade.getTileWidth() / 2),
				(float) (yCenter + side / 2 - mrBtnUpgrade.getTileHeight() / 2),
				mrBtnUpgrade, mTaskUpgrade);

		msBtnEvolve = new ComposedAnimatedButton(
				(float) (xCenter - (Math.sqrt(3) / 2 * side)
						- mrBtnEvolve.getTileWidth() / 2), msBtnUpgrade.getY(),
				mrBtnEvolve, mTaskEvolve);

		// Market is centred on cx, offset on y by −r · √3 / 2.5, which is about −0.69 · r.
		msBtnMarket = new ComposedAnimatedButton(
				(float) (xCenter - mrBtnMarket.getTileWidth() / 2),
				(float) (yCenter - side * Math.sqrt(3) / 2.5
						- mrBtnMarket.getTileHeight() / 2), mrBtnMarket,
				mTaskMarket);

		msBtnUpgrade.setScaleY(AppContext.getScaleYMakeup());

		msBtnEvolve.setScaleY(AppContext.getScaleYMakeup());
		msBtnMarket.setScaleY(AppContext.getScaleYMakeup());

		msBtnStart = new ComposedAnimatedButton(696, 401,
				mrBtnStart, mTaskStart);

		// Both arrows widen their hit box by 10 px on each side. They page the grid through
		// updateCards with −1 or +1.
		msArrowL = new ComposedAnimatedButton(15f, 205, mrBtnArrow,
				new Runnable() {
					@Override
					public void run() {
						updateCards(-1);
					}
				}) {
			@Override
			public boolean contains(float px, float py) {
				return px > getX() - 10 && px < getX() + getWidth() + 10
						&& py > getY() - 10 && py < getY() + getHeight() + 10;
			}
		};
		msArrowL.setFlippedHorizontal(true);
		// Gets its own deepCopy of the arrow region, so its flip and tile state are not shared
		// with the left arrow, which is flipped.
		msArrowR = new ComposedAnimatedButton(475f, msArrowL.getY(), mrBtnArrow
				.deepCopy(), new Runnable() {
			@Override
			public void run() {
				updateCards(1);
			}

		}) {
			@Override
			public boolean contains(float px, float py) {
				return px > getX() - 10 && px < getX() + getWidth() + 10
						&& py > getY() - 10 && py < getY() + getHeight() + 10;
			}
		};

		// Cut from GiftBagDlg.tGiftBagDlg, which initTextures adds to this scene's texture list.
		PlistComposedTextureRegion giftBagBtnTex = PlistTextureRegionFactory
				.createComposedFromAsset(
						GiftBagDlg.tGiftBagDlg,
						"gift_bag_btn_1_normal.png",
						"gift_bag_btn_1_pressed.png");
		mrGiftBagBtn = new ComposedAnimatedButton(260, 10, giftBagBtnTex,
				new Runnable() {
					@Override
					public void run() {
						// With the daily switch on, the type follows bDailyGiftEnabled. With it
						// off, a player who has already bought the lucky gift gets RichGiftBagDlg
						// instead and returns early. Everyone else gets the LUCKY type.
						if (GameActivity.bDailyGiftSwitch)
							GiftBagDlg.mGiftType = GameActivity.bDailyGiftEnabled ? GiftBagDlg.GiftType.DAILY
									: GiftBagDlg.GiftType.LUCKY;
						else {
							if (GameActivity.bHasBoughtLuckyGift) {
								RichGiftBagDlg.showGiftBagDlg(
										UnitSelectScene.this, null);
								return;
							}
							GiftBagDlg.mGiftType = GiftBagDlg.GiftType.LUCKY;
						}

						GiftBagDlg.showGiftBagDlg(UnitSelectScene.this, null);
					}
				});
		mrGiftBagBtn.setScale(0.8f);
	}

	/**
	 * Builds the entity tree, but attachEverything does the attaching. Everything here depends on
	 * the regions from initTextureRegions and on commonFont from initTextures.
	 */
	private void createUI() {
		msUILayer = new SmartEntity(0, 0);
		mUnitChosenLayer = new SmartEntity(0, 0);

		msLTitle = new e.a.a.d.h.c_2(60, 20, mrLTitle);

		msCoinBar = new CoinBarEntity(this);

		// Each slot gets its own copy of mrCardSlot because updateSlots sets a different tile and
		// frame count per slot.
		msCardSlot = new ComposedAnimatedButton[Card.SELECTED_CARD_MAX];

		msTRscSpeed = new e.a.a.d.i.a_2(0, 422, commonFont, "", 20);

		for (int i = 0; i < msCardSlot.length; i++) {
			final int index = i;
			// The index is captured as final, so each click task knows which slot it belongs to.
			msCardSlot[i] = new ComposedAnimatedButton(
					i * POS.CARDS_CHOSEN.X_MG + POS.CARDS_CHOSEN.X,
					POS.CARDS_CHOSEN.Y, mrCardSlot.deepCopy(), new Runnable() {
						@Override
						public void run() {
							int currentIndex = msCardSlot[index]
									.getCurrentTileIndex();
							// updateSlots sets tile 0 on open slots. Tapping one removes the
							// chosen card at the same position, if there is one; an empty open
							// slot does nothing.
							if (currentIndex == 0) {
								List<Card> chosen = mGameActivity.mPlayer
										.getChosenCards();
								if (index < chosen.size()) {
									Card chosenCard = chosen.get(index);
									if (chosenCard != null) {
										// detach
										onCardDechoose(chosen.get(index));
									}
								}
							} else {
								// 解锁
								if (index == mGameActivity.mPlayer
										.getBagNumber()) {
									// Only the first locked slot, at index == bag number, opens
									// the unlock dialog, and taps on later locked slots are
									// ignored. The flag lets onKeyDown close the dialog.
									bIsShowingDialog = true;
									ComfirmDlg.showDialog(
											UnitSelectScene.this,
											0, null,
											mTaskUnlock);
								}
							}
						}
					});
			msCardSlot[i].setEnableAnimated(false);
		}

		msBottomFrame = new e.a.a.d.h.c_2(0, 377, mrBottomFrame);

		// Handles both swipe paging and tap-to-choose. Its hit area is the fixed 430×300 rectangle
		// below, not the bounds of its children.
		msCardsLayer = new SmartEntity(POS.CARD_LAYER.X, POS.CARD_LAYER.Y) {
			// Stores the page step already taken during the current gesture. It stays 0 until a
			// swipe, which allows at most one page turn per gesture.
			int roll = 0;

			@Override
			public boolean onAreaTouched(e.a.a.e.a.a_2 event, float x, float y) {
				curY = event.e();
				curX = event.d();

				// The f() branch stores the grab point, starts prevX there and clears roll for the
				// new gesture.
				if (event.f()) {
					grabX = curX;
					grabY = curY;
					prevX = curX;
					roll = 0;
				} else if (event.g()) {
					// Compares against prevX, which is rewritten on every g() event. The move must
					// therefore exceed 50 px between two consecutive events, not over the whole
					// drag. Moving left makes prevX − curX positive, which gives roll +1, the next
					// page.
					if (contains(curX, curY)) {
						// swipe from the last position to change the page
						if (roll != 0 || !(Math.abs(curX - prevX) > 50))
							return true;
						roll = (int) Math.signum(prevX - curX);
						updateCards(roll);
					}
					// Updated even outside the area, so the next comparison always uses the latest
					// position.
					prevX = curX;
				} else if (event.h()) {
					// When no page turned, this counts as a tap. A card is chosen only if both the
					// grab point and the release point fall inside it. The scan covers indices
					// from _page * 8 up to min(size, (_page + 1) * 8).
					if (roll == 0) {
						for (int i = _page * NUM_PER_PAGE; i < (mAllCards
								.size() < (_page + 1) * NUM_PER_PAGE ? mAllCards
								.size() : (_page + 1) * NUM_PER_PAGE); i++) {
							Card card = mAllCards.get(i);
							if (card.contains(grabX, grabY)
									&& card.contains(curX, curY)) {
								// choose this card
								onChooseCard(card);
								break;
							}
						}

						// At guide step 1, moves the guide's arrow over the first card on this
						// page that is not yet chosen. The arrow's y stays the same.
						if (Guide.getCurrentStep() == 1) {
							// firstStep
							// check if there are any cards that have not been
							// chosen
							List<Card> cards = mGameActivity.mPlayer
									.getChosenCards();
							for (int i = _page * NUM_PER_PAGE; i < (mAllCards
									.size() < (_page + 1) * NUM_PER_PAGE ? mAllCards
									.size() : (_page + 1) * NUM_PER_PAGE); i++) {
								Card card = mAllCards.get(i);
								if (cards.contains(card) == false) {
									// Centres the arrow horizontally on the card: layer x + card x
									// + (card width * 0.61 − arrow width) / 2. The 0.61 is the
									// grid scale set in updateCards.
									Guide.instance.sArrowV.setPosition(getX()
											+ card.getX()
											+ (card.getWidth() * 0.61f - Guide.instance.sArrowV
													.getWidth()) / 2,
											Guide.instance.sArrowV.getY());
									break;
								}
							}
						}
					}
					// Cleared on every h() event, so the next gesture can turn a page again.
					roll = 0;
				}

				return true;
			}

			float curY, curX;
			float prevX, grabX, grabY;

			// Built once from the layer's position at construction, (35, 80). It does not follow
			// the layer if the layer moves later.
			e.a.a.d.e.c_2 toucheDetectArea = new e.a.a.d.e.c_2(getX(), getY(), 430,
					300);

			@Override
			public boolean contains(float px, float py) {
				return toucheDetectArea.contains(px, py);
			}

		};

		msIconCircle = new e.a.a.d.h.c_2(545, 150, mrIconCircle);

		msLStage = new e.a.a.d.h.c_2(4, 393, UICommonTextureMgr.rLStage);
		msStageNumber = new NumberSprite(5, 425,
				UICommonTextureMgr.rNStage, 4, true);

		// The label positions below read the button positions, so the buttons must be created
		// first.
		createBtns();

		// The upgrade and evolve labels sit 2 px below their buttons and are centred on them. The
		// market label sits 5 px above its button and is shifted 2 px left.
		msLUpgrade = new e.a.a.d.h.c_2(msBtnUpgrade.getX()
				+ (msBtnUpgrade.getWidth() - mrLUpgrade.getWidth()) / 2,
				msBtnUpgrade.getY() + msBtnUpgrade.getHeight() + 2, mrLUpgrade);

		msLMarket = new e.a.a.d.h.c_2(msBtnMarket.getX()
				+ (msBtnMarket.getWidth() - mrLMarket.getWidth()) / 2 - 2,
				msBtnMarket.getY() - 5 - mrLMarket.getHeight(), mrLMarket);

		msLEvolve = new e.a.a.d.h.c_2(
				msBtnEvolve.getX()
						+ (msBtnEvolve.getWidth() - mrLEvolve.getWidth()) / 2,
				msBtnEvolve.getY() + msBtnEvolve.getHeight() + 2, mrLEvolve);

		msTipsNoChoose = new e.a.a.d.h.c_2(260, 420, mrTipChoose);

		msLNew = new e.a.a.d.h.c_2(msBtnMarket.getX() + 65, msBtnMarket.getY(),
				UICommonTextureMgr.rLNew);
		msLNew.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);

		// Uses slot-local coordinates, because updateSlots attaches this label as a child of a
		// slot. It is centred horizontally, 5 px above the bottom of the tile.
		msLUnlock = new e.a.a.d.h.c_2((mrCardSlot.getTileWidth() - mrLUnlock
				.getWidth()) / 2, mrCardSlot.getTileHeight()
				- mrLUnlock.getHeight() - 5, mrLUnlock);

		// Built once. setupUnitSelectScene resets it and registers it again whenever the "new"
		// marker shows.
		mmLNew = new k(new t(new e.a.a.d.d.a_2(.5f,
				.3f, 1), new e.a.a.d.d.a_2(.3f, 1, 1), new e.a.a.d.d.a_2(.5f, 1, .3f)));

		// 按钮
		msBtnFreeCoin = new ComposedAnimatedButton(465, 70,
				UICommonTextureMgr.rFreeCoin, mTaskFreeCoin);

		// The four parts mirror each other in pairs. The s values go 1.0 to 0.9 and back twice,
		// and the p values +5, −5, −5, +5 add up to zero.
		o mm0 = new o(new s(0.25f,
				1.0f, 0.9f), new p(0.25f, 5.0f));
		o mm1 = new o(new s(0.25f,
				0.9f, 1.0f), new p(0.25f, -5.0f));
		o mm2 = new o(new s(0.25f,
				1.0f, 0.9f), new p(0.25f, -5.0f));
		o mm3 = new o(new s(0.25f,
				0.9f, 1.0f), new p(0.25f, 5.0f));
		t sm4 = new t(mm0, mm1, mm2, mm3);
		k lm5 = new k(sm4);
		msBtnFreeCoin.registerEntityModifier(lm5);

		// Uses a copy of the shared region. It stays hidden until refreshFreeCoin decides
		// otherwise.
		msFreeCoinVideo = new e.a.a.d.h.c_2(550, 80,
				UICommonTextureMgr.rFreeCoinVideo.deepCopy());
		msFreeCoinVideo.setVisible(false);
	}

	/**
	 * Both entities are created lazily in updateDiscountPost, hence the null checks. Each one is
	 * detached and also removed from the touch areas, so it stops taking taps.
	 */
	private void detachDiscountPost() {
		if (msDiscountPost != null) {
			msDiscountPost.detachSelf();
			unregisterTouchArea(msDiscountPost);
		}
		if (msPostBg != null) {
			msPostBg.detachSelf();
			unregisterTouchArea(msPostBg);
		}
	}

	@Override
	public void initTextureRegions() {
		// Two tiles: tile 0 marks an open slot and tile 1 a locked one, matching the indices used
		// by updateSlots and the slot click task.
		mrCardSlot = PlistTextureRegionFactory.createComposedFromAsset(
				mUnitSelectTexture, "blank_slot.png", "lock_slot.png");

		mrBottomFrame = PlistTextureRegionFactory.createFromAsset(
				mUnitSelectTexture, "bottom_frame.png");

		// These are copies of the shared UICommonTextureMgr regions, so this scene's button tile
		// state does not affect other users of those regions.
		mrBtnUpgrade = UICommonTextureMgr.rBtnUpgrade.deepCopy();
		mrBtnEvolve = UICommonTextureMgr.rBtnEvolve.deepCopy();
		mrBtnMarket = UICommonTextureMgr.rBtnMarket.deepCopy();

		mrBtnStart = PlistTextureRegionFactory.createComposedFromAsset(
				mUnitSelectTexture, "btn_start_up.png", "btn_start_down.png");

		mrLEvolve = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"z_evolve.png");
		mrLTitle = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"z_select_troops.png");
		mrLMarket = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"z_market.png");
		mrLUpgrade = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"z_upgrade.png");

		mrBtnArrow = PlistTextureRegionFactory
				.createComposedFromAsset(mUnitSelectTexture, "arrow.png",
						"arrow_down.png");

		mrIconCircle = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"icon_circle.png");

		mrTipChoose = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"tips_please_choose.png");

		mrLUnlock = PlistTextureRegionFactory.createFromAsset(mUnitSelectTexture,
				"z_unlock.png");
		// Starts at 512×308 of mtDiscount. updateDiscountPost resizes it to the actual picture
		// before each display.
		mrDiscount = new e.a.a.f.d.h.b_2(mtDiscount, 0, 0, 512, 308);
	}

	private e.a.a.f.d.e.c.a_2 mtDiscount;

	@Override
	public void initTextures() {

		// AppContext.getLocale() indexes both arrays, so it must return 0, 1 or 2.
		String[] texFiles = new String[] { "unit_select.png",
				"unit_select_kr.png", "unit_select_cn.png" };
		String[] plistFiles = new String[] { "unit_select.plist",
				"unit_select_kr.plist", "unit_select_cn.plist" };

		AssetManager assets = mGameActivity.getAssets();
		mUnitSelectTexture = PlistTexture.getPlistTexture(assets,
				"gfx/unit_select/",
				texFiles[AppContext.getLocale()],
				plistFiles[AppContext.getLocale()], d_2.h);
		// Kept out of mTexturesAL. updateDiscountPost loads it on demand and onSwitchOut unloads
		// it.
		mtDiscount = new e.a.a.f.d.e.c.a_2(512, 512, d_2.h);

		// onSwitchIn later adds or removes the guide texture in this list, depending on whether
		// the guide needs it.
		mTexturesAL = new ArrayList<>();
		// Right here, we put all game textures in one container
		mTexturesAL.add(mUnitSelectTexture);
		mTexturesAL.add(UICommonTextureMgr.tUICommon);
		mTexturesAL.add(UICommonTextureMgr.tFreeCoin);
		mTexturesAL.add(ComfirmDlg.tDlg);
		mTexturesAL.add(UICommonTextureMgr.tBackground);
		mTexturesAL.add(GiftBagDlg.tGiftBagDlg);

		commonFontTexture = new e.a.a.f.d.e.c.a_2(256, 256,
				d_2.h);
		// The font is created here because createUI builds msTRscSpeed with commonFont. The font
		// texture and the font are then passed to the engine.
		commonFont = new e.a.a.f.c.a_2(commonFontTexture,
				AppContext.getTypeFace(
						AppContext.FontType.ArnoPro, false), 20, true,
				Color.rgb(0x45, 0xe3, 0xee));
		mGameActivity.getEngine().w().b(commonFontTexture);
		mGameActivity.getEngine().q().b(commonFont);

	}

	/**
	 * Runs on the update thread because it detaches entities. Callers such as the slot task may
	 * pass the chosen copy itself; it is resolved through indexOf in both lists.
	 */
	public void onCardDechoose(final Card card) {
		mGameActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// Returns without doing anything if the card is not in the grid or not chosen. A
				// repeated request therefore has no effect.
				if (card != null && mAllCards.indexOf(card) >= 0) {
					// detach
					List<Card> chosen = mGameActivity.mPlayer.getChosenCards();

					if (!chosen.contains(card))
						return;

					GameActivity.sSoundPlayer.stopAllSounds();
					GameActivity.sSoundPlayer
							.playSound(11);

					Card chosenCard = chosen.get(chosen.indexOf(card));

					Card allCard = mAllCards.get(mAllCards.indexOf(card));
					// The grid card's grey cover goes back to spGrayCoverPool. Its front is
					// cleared and its view refreshed, so it looks unchosen again.
					allCard.detachChildren();
					if (allCard.getCardFront() != null) {
						UICommonTextureMgr.spGrayCoverPool
								.put((e.a.a.d.e.c_2) allCard.getCardFront());
					}

					allCard.setCardFront(null);
					allCard.updateView();

					// The copy in the slot row is detached and removed. updateChosenCards then
					// shifts the remaining copies left to fill the gap.
					chosenCard.detachSelf();
					chosen.remove(chosenCard); // **注意列表
					updateChosenCards();
				}
			}
		});
	}

	/**
	 * Both steps require room in the bag, chosen.size() < bag number. For example, with a bag of 3
	 * and 3 already chosen, a tap changes nothing.
	 */
	public void onChooseCard(final Card card) {
		List<Card> chosen = mGameActivity.mPlayer.getChosenCards();

		// Covers the grid card if it has no cover yet, using a pooled cover inset 5 px on each
		// side.
		if (card.getCardFront() == null
				&& chosen.size() < mGameActivity.mPlayer.getBagNumber()) {
			// set
			e.a.a.d.e.c_2 cover = UICommonTextureMgr.spGrayCoverPool.get();
			card.setCardFront(cover);
			cover.setPosition(5, 5);
			cover.setSize(card.getWidthScaled() - 10,
					card.getHeightScaled() - 10);

			card.updateView();
		}

		// Adds an unscaled copy, not the grid entry, so the slot row and the grid hold separate
		// entities. updateCardCover then finds the cover already set and does nothing.
		if (!chosen.contains(card)
				&& chosen.size() < mGameActivity.mPlayer.getBagNumber()) {
			// choose

			GameActivity.sSoundPlayer.stopAllSounds();
			GameActivity.sSoundPlayer
					.playSound(11);

			chosen.add(card.deepCopyWithoutScale());
			updateChosenCards();
			updateCardCover(card);
		}
	}

	/**
	 * Confirm callback for slot unlocking. Case 0 pays getUnlockPackMoney through
	 * Player.changeCoins.
	 */
	private ComfirmDlg.CallBack mTaskUnlock = new ComfirmDlg.CallBack() {

		@Override
		public boolean onCall(int which) {
			switch (which) {
			case 0:
				// 扣钱 更新
				if (Player.changeCoins(-AppContext.getPlayer()
						.getUnlockPackMoney())) {
					// On success the bag grows by one and updateSlots moves the unlock label to
					// the next locked slot.
					AppContext.getPlayer().upgradeBagNumber();
					AppContext.getActivity().mUnitSelectScene.updateSlots();
				} else {
					// When the coins are short, this closes the dialog itself and opens the coin
					// store, either as a direct pay or as the store scene depending on
					// bNoMoneyShowSwitch, and returns false.
					bIsShowingDialog = false;
					ComfirmDlg.close();
					if (AppContext.getActivity().bNoMoneyShowSwitch) {
						mGameActivity.mCoinStoreScene.directPay(1);
					} else {
						AppContext.getActivity().mCoinStoreScene.setupScene();
					}
					return false;
				}
				break;
			case 1:
				break;
			}
			// Both the success case and case 1 clear the flag and return true.
			bIsShowingDialog = false;
			return true;
		}

	};

	/**
	 * Set when the unlock dialog opens and cleared by mTaskUnlock or by the back key.
	 */
	public boolean bIsShowingDialog = false;
	private final Runnable mTaskFreeCoin = new Runnable() {
		@Override
		public void run() {
			GameActivity.showVideo(GameActivity.VIDEO_INDEX_FREECOIN);
		}
	};

	/**
	 * The back key closes only the topmost layer, in this order: GiftBagDlg, RichGiftBagDlg, the
	 * confirm dialog, the discount poster, then the status scene. Each step is posted to the
	 * update thread because it changes the scene graph.
	 */
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (GiftBagDlg.isShowing)
				mGameActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						GiftBagDlg.close();

					}
				});
			else if (RichGiftBagDlg.isShowing)
				mGameActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						RichGiftBagDlg.close();

					}
				});
			else if (bIsShowingDialog) {

				mGameActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						bIsShowingDialog = false;
						ComfirmDlg.close();

					}
				});
			} else {
				if (msDiscountPost != null && msDiscountPost.hasParent()) {
					mGameActivity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							detachDiscountPost();
						}
					});
				} else {

					mGameActivity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							GameActivity.mStatusScene.setupScene();
						}
					});
				}

			}
			// Back is always consumed, even when only a dialog was closed. Other keys return
			// false.
			return true;
		}
		return false;
	}

	/**
	 * registerHandlers installs this scene as its own listener through this overload, which takes
	 * every event.
	 */
	@Override
	public boolean onSceneTouchEvent(b_2 pScene, e.a.a.e.a.a_2 pSceneTouchEvent) {
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(e.a.a.e.a.a_2 event) {
		// Only f() events take part in the checks below. Every event still reaches super at the
		// end.
		if (event.f()) {
			// While the poster backdrop is attached, the event goes straight to super and the
			// guide check is skipped.
			if (msPostBg != null && msPostBg.hasParent()) {
				return super.onSceneTouchEvent(event);
			}
			// A touch at visible guide step 13 hides the guide and schedules the gift dialog 1000
			// ms later, if the gift switch is on at that moment.
			if (!Guide.isHide() && Guide.getCurrentStep() == 13) {
				Guide.hide();
				EffectUtil.delayCall(this, new Runnable() {
					@Override
					public void run() {
						if (GameActivity.bShowGiftSwitch) {
							if (!GameActivity.bHasBoughtLuckyGift) {
								if (GameActivity.bDailyGiftEnabled)
									GiftBagDlg.mGiftType = GiftBagDlg.GiftType.DAILY;
								GiftBagDlg.showGiftBagDlg(UnitSelectScene.this,
										null);
							} else {
								RichGiftBagDlg.showGiftBagDlg(
										UnitSelectScene.this, null);
							}
						}
					}
				}, 1000);

			}
		}

		return super.onSceneTouchEvent(event);
	}

	@Override
	public boolean onSwitchIn(SmartScene fromScene) {

		// When the guide needs its texture, it is added to this scene's texture list. Steps 11 and
		// 12 jump to step 12 and then show step 13.
		if (Guide.shouldLoadTexture(this)) {
			mTexturesAL.add(UICommonTextureMgr.getGuideTexture());
			if (Guide.getCurrentStep() >= 11
					&& Guide.getCurrentStep() < 13) {
				Guide.jump(12);
				Guide.showGuide(13);
			}

			// At guide step 13 on stage 6, this redirects to the status scene and returns false
			// without calling super.
			if (Guide.getCurrentStep() == 13
					&& GameActivity.sCurrentStage == 6) {
				// 6关的退出
				GameActivity.mStatusScene.setupScene();
				return false;
			}

		} else {
			// Otherwise the guide texture is taken out of the list, if it exists.
			if (UICommonTextureMgr.getGuideTexture() != null) {
				mTexturesAL.remove(UICommonTextureMgr.getGuideTexture());
			}
		}

		return super.onSwitchIn(fromScene);
	}

	/**
	 * Stores the chosen cards before leaving and releases the discount texture if
	 * updateDiscountPost loaded it.
	 */
	@Override
	public void onSwitchOut(SmartScene toScene) {
		if (AppContext.getPlayer() != null)
			AppContext.getPlayer().saveChosenCard();

		if (mtDiscount != null && mtDiscount.isLoadedToHardware()) {
			AppContext.unloadTextures(mtDiscount);
		}

		super.onSwitchOut(toScene);
	}

	@Override
	public void registerHandlers() {

		setOnSceneTouchListener(this);

	}

	@Override
	public void registerTouchAreas() {
		registerTouchArea(msArrowL);
		registerTouchArea(msArrowR);
		registerTouchArea(msBtnEvolve);
		registerTouchArea(msBtnUpgrade);
		registerTouchArea(msBtnMarket);
		registerTouchArea(msBtnStart);
		registerTouchArea(msCardsLayer);
		registerTouchArea(mrGiftBagBtn);

		for (int i = 0; i < msCardSlot.length; i++) {
			registerTouchArea(msCardSlot[i]);
		}

		registerTouchArea(msBtnFreeCoin);
	}

	@Override
	public void setupScene() {
		setupUnitSelectScene();
	}

	/**
	 * Refreshes the whole screen on each entry. updateCards(0) keeps the current page but re-syncs
	 * it with the player's cards, and then the slots and coin bar are updated.
	 */
	public void setupUnitSelectScene() {

		swithToScene();

		GameActivity.sSoundPlayer.stopAllSounds();
		GameActivity.sSoundPlayer.playSound(0);
		GameActivity.sSoundPlayer.playBGMusic();

		/**
		 * 更新1- 界面
		 */
		updateCards(0);
		updateSlots();
		updateCoinText();

		// Shifts the number 8 px left for each extra digit. Stage 7 gives x 25, stage 42 gives x
		// 17 and stage 123 gives x 9.
		msStageNumber.setNumberDirect(mGameActivity.mStageData.mStage);
		msStageNumber.setPosition(
				25
						- (int) Math.log10(mGameActivity.mStageData.mStage) * 8,
				425);

		GameActivity.mGameScene.updateRscLv();
		// Refreshes the game scene's level text first, then attaches it under msUILayer.
		msUILayer.attachChild(GameActivity.mGameScene.mRscLvText);
		msTRscSpeed.setText(AppContext.getString(
				R.string.select_stope_speed,
				AppContext.getPlayer()
						.getMineralsPerMin()));
		// Right-aligns the mining-speed text so it ends at x 217, whatever its width.
		msTRscSpeed.setPosition(217 - msTRscSpeed.getWidth(),
				msTRscSpeed.getY());

		int currentStage = GameActivity.sCurrentStage;
		// The "new" marker appears on stages 11, 21, 31 and so on, that is when (stage − 1) % 10
		// == 0 and the stage is above 10, until CCPrefs records it as checked. Clearing before
		// registering restarts the animation.
		if ((currentStage - 1) % 10 == 0 && currentStage > 10
				&& !CCPrefs.hasNewChecked(mGameActivity)) {
			msLNew.setVisible(true);
			mmLNew.reset();
			msLNew.clearEntityModifiers();
			msLNew.registerEntityModifier(mmLNew);
		} else {
			msLNew.setVisible(false);
		}

		mGameActivity.CheckAndHideAD();

		// Tries guide steps 1, 6 and 9 in turn and stops at the first one that showGuide accepts.
		if (Guide.isConcerned()) {
			if (!Guide.showGuide(1)
					&& !Guide.showGuide(6)) {
				Guide.showGuide(9);
			}
		}

		updateChosenCards();

		// Drops the game scene's enemy and clears its battlefield before the next start.
		if (GameActivity.mGameScene.mEnemy != null) {
			GameActivity.mGameScene.mEnemy = null;
		}
		GameActivity.mGameScene.cleanBattleField();

		// refreshFreeCoin only acts when this scene is GameActivity.sCurrentScene.
		refreshFreeCoin();
	}

	/**
	 * Takes −1, 0 or +1. It syncs mAllCards with the player's cards, sorts them, pads them, clamps
	 * the page and lays out that page.
	 */
	public void updateCards(int direction) {
		msCardsLayer.detachChildren();
		// 将所有的卡片读取出来
		List<Card> cards = mGameActivity.mPlayer.getAllCards();
		// New player cards get a copy scaled to 0.61 with small mode off. Cards already present,
		// by equality, are kept as they are.
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			if (!mAllCards.contains(card)) {
				Card deep = card.deepCopyWithoutScale();
				deep.setIsSmall(false);
				deep.setScale(0.61f);
				mAllCards.add(deep); // 将新增的放入列表中
			}
		}
		// Goes backwards so each removal does not shift entries that have not been checked yet.
		// Every BlankCard returns to its pool here, and cards the player no longer has give their
		// cover back to spGrayCoverPool.
		for (int i = mAllCards.size() - 1; i >= 0; i--) {
			if (mAllCards.get(i) instanceof BlankCard) {
				BlankCard card = (BlankCard) mAllCards.remove(i);
				card.detachSelf();
				BlankCard.POOL.put(card);
			} else if (!cards.contains(mAllCards.get(i))) {
				// 如果不包含，则删除并放入池中
				Card card = mAllCards.remove(i);
				card.detachSelf();
				card.detachChildren();
				if (card.getCardFront() != null) {
					UICommonTextureMgr.spGrayCoverPool
							.put((e.a.a.d.e.c_2) card.getCardFront());
				}
			}
		}

		// 排序
		Player.sortCards(mAllCards, CARD_NUM_PER_ROW);

		// Pads the list with BlankCards up to a multiple of NUM_PER_PAGE, so every page draws 8
		// entries. For example, 11 cards get 5 blanks, giving 16 and two pages. The loop above
		// pools all blanks first, so they never pile up or get sorted in with real cards.
		while (mAllCards.size() % NUM_PER_PAGE != 0) {
			// 补开
			BlankCard card = BlankCard.get();
			card.setScale(0.61f);
			card.setType(0);
			mAllCards.add(card);
		}

		// 更新UI
		int pageCount = (mAllCards.size() - 1) / NUM_PER_PAGE;
		// pageCount is the index of the last page. For example, 16 entries give 15 / 8 = 1, so two
		// pages.
		if (pageCount < 0)
			pageCount = 0;

		// A step of 0 keeps the page. Clamping handles a shrinking list: if _page was 2 and only
		// two pages remain, it becomes 1.
		_page += direction;

		if (_page < 0)
			_page = 0;

		if (_page > pageCount) {
			_page = pageCount;
		}

		// Attaches only the entries of the current page. Each one also gets updateCardCover, so
		// chosen cards show grey.
		for (int i = _page * NUM_PER_PAGE; i < (mAllCards.size() < (_page + 1)
				* NUM_PER_PAGE ? mAllCards.size() : (_page + 1) * NUM_PER_PAGE); i++) {
			int j = i - _page * NUM_PER_PAGE;

			Card card = mAllCards.get(i);

			card.setPosition(j % CARD_NUM_PER_ROW * POS.CARDS.X_MG
					+ POS.CARDS.X, j / CARD_NUM_PER_ROW * POS.CARDS.Y_MG
					+ POS.CARDS.Y);

			msCardsLayer.attachChild(card);
			updateCardCover(card);
		}

		// The left arrow hides on the first page and the right arrow on the last. A single page
		// hides both.
		if (_page == 0) {
			msArrowL.setVisible(false);
		} else {
			msArrowL.setVisible(true);
		}

		if (_page == pageCount) {
			msArrowR.setVisible(false);
		} else {
			msArrowR.setVisible(true);
		}
	}

	/**
	 * Covers a grid card only if it is chosen and has no cover yet. The cover is inset 5 px and
	 * sized to the scaled card minus 10.
	 */
	private void updateCardCover(Card card) {
		if (card.getCardFront() == null
				&& mGameActivity.mPlayer.getChosenCards().contains(card)) {
			// set
			e.a.a.d.e.c_2 cover = UICommonTextureMgr.spGrayCoverPool.get();
			card.setCardFront(cover);
			cover.setPosition(5, 5);
			cover.setSize(card.getWidthScaled() - 10,
					card.getHeightScaled() - 10);
			card.updateView();
		}
	}

	public void updateCoinText() {
		msCoinBar.updateText();
	}

	private e.a.a.d.h.c_2 msDiscountPost;
	private e.a.a.d.e.c_2 msPostBg;

	/**
	 * Lays out the chosen copies at the slot positions, small, at scale 0.84. Each is detached
	 * from any parent before being attached to mUnitChosenLayer, so repeated calls do not attach
	 * it twice.
	 */
	private void updateChosenCards() {
		List<Card> chosenCards = mGameActivity.mPlayer.getChosenCards();

		for (int i = 0; i < chosenCards.size(); i++) {
			Card card = chosenCards.get(i);
			card.setPosition(POS.CARDS_CHOSEN.X + i * POS.CARDS_CHOSEN.X_MG,
					POS.CARDS_CHOSEN.Y);
			card.setIsSmall(true);
			card.setScale(0.84f);
			card.detachSelf();
			card.reset();
			mUnitChosenLayer.attachChild(card);
		}

		// With cards chosen, the start button animates on tile 0 and runs mTaskStart. With none,
		// it sits on tile 1 and runs mTaskStartNoChoose. Exactly three chosen cards trigger guide
		// step 2.
		if (chosenCards.size() > 0) {
			msBtnStart.setEnableAnimated(true);
			msBtnStart.setCurrentTileIndex(0); // up
			msBtnStart.setClickTask(mTaskStart);
			if (chosenCards.size() == 3)
				Guide.showGuide(2);
		} else {
			msBtnStart.setEnableAnimated(false);
			msBtnStart.setClickTask(mTaskStartNoChoose);
			msBtnStart.setCurrentTileIndex(1); // down
		}
	}

	/**
	 * Slots below the bag number are open and use one frame on tile 0. Locked slots use two frames
	 * on tile 1.
	 */
	public void updateSlots() {
		msLUnlock.detachSelf();
		for (int i = 0; i < msCardSlot.length; i++) {
			if (i < mGameActivity.mPlayer.getBagNumber()) {
				// not lock
				msCardSlot[i].setFrameCount(1);
				msCardSlot[i].setCurrentTileIndex(0);
			} else {
				// lock
				msCardSlot[i].setFrameCount(2);

				// msLUnlock is detached at the start, so only the first locked slot receives it.
				// For example, with a bag of 3, slots 0–2 are open and slot 3 carries the label;
				// any later slots stay locked without it.
				if (!msLUnlock.hasParent()) {
					msCardSlot[i].attachChild(msLUnlock);
				}

				msCardSlot[i].setCurrentTileIndex(1);
			}
		}

	}

	private e.a.a.f.d.h.b_2 mrDiscount;

	/**
	 * The poster shows only during discount time, with a picture available and after the guide is
	 * done.
	 */
	private void updateDiscountPost() {

		detachDiscountPost();

		final DiscountManager discountManger = DiscountManager.getInstance();

		if (!discountManger.inDiscountTime())
			return;

		if (DiscountManager.pic == null) {
			return;
		}

		if (!Guide.hasGuideDone()) {
			return;
		}

		long curr = System.currentTimeMillis();
		long last = CCPrefs.getLong(mGameActivity,
				SHOW_DISCOUNT_PIC_TIME, 0);

		// show the post at most once a day
		if (curr - last <= 86400000L && last != 0) {
			// Within 24 h of the last display, it returns without saving. A stored time later than
			// now falls through instead: nothing is shown, but the current time is saved below.
			if (last <= curr)
				return;
		} else {
			// The discount texture is rebuilt from the current picture, and the region is resized
			// to it before loading.
			mtDiscount.clearTextureAtlasSources();
			mtDiscount.addTextureAtlasSource(DiscountManager.pic, 0, 0);
			mrDiscount.setWidth(DiscountManager.pic.getWidth());
			mrDiscount.setHeight(DiscountManager.pic.getHeight());
			AppContext.loadTextures(mtDiscount);

			// Centred on an 800×480 screen at (400 − w/2, 240 − h/2). It is created once, so its
			// position comes from the first picture's size.
			if (msDiscountPost == null)
				msDiscountPost = new e.a.a.d.h.c_2(400
						- DiscountManager.pic.getWidth() / 2,
						240 - DiscountManager.pic.getHeight() / 2, mrDiscount) {

					public float downX = 0, downY = 0;

					// The close zone runs from 440 px right of the poster's left edge to its right
					// edge, within its top 60 px.
					private boolean isClose(float x, float y) {
						return x > this.getX() + 440 && //
								x < this.getX() + this.getWidth() && //
								y > this.getY() && //
								y < this.getY() + 60;
					}

					@Override
					public boolean onAreaTouched(e.a.a.e.a.a_2 pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.f()) {
							downX = pSceneTouchEvent.d();
							downY = pSceneTouchEvent.e();
						} else if (pSceneTouchEvent.h()) {
							final float x = pSceneTouchEvent.d();
							final float y = pSceneTouchEvent.e();

							if (this.contains(x, y)) {
								// A release inside the poster closes it only if both the press and
								// the release were in the close zone. If both were outside the
								// zone, it opens the coin store. A mixed pair does nothing.
								if (isClose(downX, downY) && isClose(x, y)) {
									GameActivity.sSoundPlayer.stopAllSounds();
									GameActivity.sSoundPlayer.playSound(0);
									detachDiscountPost();
								}

								else if (!isClose(downX, downY) && !isClose(x, y)) {
									mGameActivity.mCoinStoreScene.setupScene();
								}
							}
						}
						return true;
					}

				};

			if (msPostBg == null) {
				// A full-screen 800×480 backdrop. A tap that both starts and ends inside it closes
				// the poster.
				msPostBg = new e.a.a.d.e.c_2(0, 0, 800, 480) {
					public float downX = 0, downY = 0;

					@Override
					public boolean onAreaTouched(e.a.a.e.a.a_2 pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.f()) {
							downX = pSceneTouchEvent.d();
							downY = pSceneTouchEvent.e();
						} else if (pSceneTouchEvent.h()) {
							final float x = pSceneTouchEvent.d();
							final float y = pSceneTouchEvent.e();

							if (this.contains(x, y) && this.contains(downX, downY)) {
								GameActivity.sSoundPlayer.stopAllSounds();
								GameActivity.sSoundPlayer.playSound(0);
								detachDiscountPost();
							}
						}
						return true;
					}
				};
				// The backdrop is black at 0.7 alpha. It is attached and registered before the
				// poster itself.
				msPostBg.setColor(0, 0, 0, 0.7f);
			}
			attachChild(msPostBg);
			registerTouchArea(msPostBg);
			attachChild(msDiscountPost);
			registerTouchArea(msDiscountPost);
		}

		// Reached whenever the gates pass, including the future-timestamp case, so the saved time
		// always becomes the time of this call.
		CCPrefs.saveLong(mGameActivity, SHOW_DISCOUNT_PIC_TIME, curr);

	}

}// UnitSelectScene

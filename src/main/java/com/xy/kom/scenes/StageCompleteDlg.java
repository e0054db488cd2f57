/*
 * Builds and runs the end-of-stage dialog on the game scene's HUD, with a win layout showing the
 * kill, life and stage rewards, fort health percent, XP and any level-up bonus, a loss layout, and
 * an info panel that lists crystal rewards by percentage. The constructor loads textures and
 * fonts, and the region, sprite and attach methods then build the entity tree.
 * setupLevelCompleteMenu calls showLevelCompleteUI, which fills in the numbers, lays them out
 * around the coin icon, takes over HUD touch input and fires ad and analytics calls; clear() hands
 * touch input back to the game scene. Touches pass from onSceneTouchEvent to getChosenBtn and
 * onClick, which open gift dialogs, pop a free card after a stage 11 win, or move to the unit
 * select or evolve scene.
 */
package com.xy.kom.scenes;

import android.graphics.Color;

import com.droidfun.sdk.Sdk;
import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.droidhen.andplugin.PlistTiledTextureRegion;
import com.umeng.analytics.game.UMGameAgent;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.component.Guide;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.GameDlg;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.d.LoopEntityModifier;
import e.a.a.d.d.MoveByModifier;
import e.a.a.d.d.SequenceEntityModifier;
import e.a.a.d.e.Rectangle;
import e.a.a.d.f.Scene;
import e.a.a.d.h.Sprite;
import e.a.a.d.i.ChangeableText;
import e.a.a.d.i.Text;
import e.a.a.e.a.TouchEvent;
import e.a.a.f.c.Font;
import e.a.a.f.d.TextureOptions;
import e.a.a.f.d.e.c.BitmapTextureAtlas;
import e.a.a.f.d.h.TextureRegion;

public class StageCompleteDlg extends GameDlg implements
		Scene.IOnSceneTouchListener {

	/**
	 * Right edge of the reward row labels and left edge of their icons; the labels are
	 * right-aligned to this x in initSprite.
	 */
	public static final int BASE_X = 291;
	/**
	 * Horizontal gap in pixels between BASE_X and the small coin and crystal icons or numbers that
	 * follow it.
	 */
	public static final int MARGIN = 3;
	/**
	 * Scale applied to the small per-row coin and crystal icons; it also sets how far fNumBaseX
	 * sits past them.
	 */
	public static final float COIN_SCALE = 0.75f;
	/**
	 * Scale for the large kill count and fort percent numbers (sNumbers[5] and [6]); sPercent's
	 * height is matched to it.
	 */
	public static final float NUM_SCALE = 0.8f;

	/**
	 * Static, so each new dialog overwrites it; initRegion takes the exit button image from it.
	 */
	public static PlistTexture tGiftBagDlg;

	public PlistTextureRegion rCompleteBg, rLNext, rLRetry;
	private PlistTextureRegion rPercent;
	public PlistComposedTextureRegion rLTitle, rBtn;
	public PlistTextureRegion rLReward, rLTry, rLMore;
	private PlistTextureRegion rLEvolve;
	private PlistComposedTextureRegion rInfo;
	public PlistComposedTextureRegion rExitBtn;
	private PlistTiledTextureRegion rNumberSmall;
	public PlistTiledTextureRegion rNumber;
	private PlistTextureRegion rLExit;
	public ComposedAnimatedSprite sBtnM;
	private ComposedAnimatedSprite sBtnExit;
	/**
	 * Holds everything shown only on a win; showLevelCompleteUI toggles it against sFailLayer.
	 */
	public SmartEntity sPassLayer;

	private Sprite sBLMore, sBLEvolve, sInfoBg, sBLNext, sCrystal,
			sBLRetry, sBMDoubleCoin, sBg, sCoin, sLReward, sLTry, sPercent;
	private ComposedAnimatedSprite sLTitle, sBtnL, sBtnR;
	private ComposedAnimatedButton sInfoClose, sBtnOkay, sInfo;

	/**
	 * sFailLayer holds the loss-only text; sInfoLayer is the crystal reward table that the info
	 * button opens over the dialog.
	 */
	private SmartEntity sFailLayer, sInfoLayer;

	private Rectangle sLine;

	/**
	 * Nine digit sprites: 0 to 4 are the per-row rewards, 5 the kill count, 6 the fort health
	 * percent, and 7 and 8 the coin and crystal totals.
	 */
	private NumberSprite[] sNumbers;
	/**
	 * Three coin icons, one per reward row, and two crystal icons for rows 1 and 2 only; row 0
	 * shows the XP icon in its crystal column instead.
	 */
	private Sprite[] sCoinSmalls, sCrystalSmalls;
	private Text[] sFields = null, sTTableHead;
	private ChangeableText[] sTNum, sTCrystal, sTArea;
	private Text sTBottom, sTBottom2;
	private ChangeableText sTHead;
	/**
	 * Counts gift dialogs opened from this dialog; once it reaches 1, the right button stops
	 * showing the gift dialog and goes on to unit select.
	 */
	private int nShowGiftCount = 0;

	/**
	 * Button under the touch that started the gesture; the following touch events are routed to it
	 * until it is cleared.
	 */
	private ComposedAnimatedSprite btnChosen = null;
	private BitmapTextureAtlas tFieldFont, tFieldFontSamll, tInfoFontG, tInfoFontB,
			tInfoFontBS, tInfoFontGS;

	private Font fFieldFont, fFieldFontSmall, fInfoG, fInfoGS, fInfoB, fInfoBS;
	private TextureRegion mLevelUpTextureRegion;
	private Sprite mLevelupSprite;
	private Sprite mLvCrystalSprite;
	private NumberSprite mLvCrystalNumber;
	private NumberSprite mXPNumber;
	public Sprite sArrow;
	private PlistTextureRegion rDoubleCoinArrow;
	public GameScene mGameScene;

	public StageCompleteDlg(GameScene scene) {
		super();

		// initRegion() reads tGiftBagDlg and initSprite() builds Text from these fonts, so both
		// are set up and loaded here, before init() is called.
		tGiftBagDlg = PlistTexture.getPlistTexture(AppContext.getActivity()
				.getAssets(), "gfx/game_common/", "gift_bag_plist.png",
				"gift_bag_plist.plist", TextureOptions.h);
		tFieldFont = new BitmapTextureAtlas(256, 256, TextureOptions.h);
		tFieldFontSamll = new BitmapTextureAtlas(256, 256, TextureOptions.h);
		tInfoFontG = new BitmapTextureAtlas(256, 256, TextureOptions.h);
		tInfoFontB = new BitmapTextureAtlas(256, 256, TextureOptions.h);
		tInfoFontBS = new BitmapTextureAtlas(256, 256, TextureOptions.h);
		tInfoFontGS = new BitmapTextureAtlas(256, 256, TextureOptions.h);

		fFieldFont = new Font(tFieldFont, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true),
				28, true, Color.rgb(36, 103, 254));
		fFieldFontSmall = new Font(tFieldFontSamll,
				AppContext.getTypeFace(AppContext.FontType.ArnoPro, true), 20, true,
				Color.rgb(36, 103, 254));
		fInfoG = new Font(tInfoFontG, AppContext.getTypeFace(AppContext.FontType.CONSTAN, false), 24,
				true, Color.rgb(0, 246, 255));
		fInfoGS = new Font(tInfoFontGS, AppContext.getTypeFace(AppContext.FontType.ArnoPro, false), 22,
				true, Color.rgb(0, 246, 255));
		fInfoB = new Font(tInfoFontB, AppContext.getTypeFace(AppContext.FontType.ArnoPro, false), 22,
				true, Color.rgb(0, 168, 255));
		fInfoBS = new Font(tInfoFontBS, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true), 20,
				true, Color.rgb(0, 168, 255));

		AppContext.loadTextures(tFieldFont, tFieldFontSamll, tInfoFontG,
				tInfoFontB, tInfoFontBS, tInfoFontGS, tGiftBagDlg);
		AppContext.loadFonts(fFieldFont, fFieldFontSmall, fInfoG, fInfoB, fInfoBS, fInfoGS);

		// Assigned before init() because the dialog's click handlers and layout read mGameScene.
		mGameScene = scene;

		init();
	}

	@Override
	public void attachEverything() {
		// Attach order is draw order: cover and background first, then the layers and buttons,
		// with the info panel, title and arrow drawn on top.
		attachChild(sGrayCover);
		attachChild(sBg);
		attachChild(sPassLayer);
		attachChild(sFailLayer);
		attachChild(sBtnL);

		attachChild(sBtnR);
		attachChild(sBtnM);
		attachChild(sCoin);
		attachChild(sCrystal);
		attachChild(sBtnExit);
		// When the switch is off, the exit button is hidden and its touch area is removed; onClick
		// also checks the switch, because getChosenBtn does not test visibility.
		if(!GameActivity.bBuyColseClearSwitch)
		{
			sBtnExit.setVisible(false);
			GameActivity.mGameScene.unregisterTouchArea(sBtnExit);			
		}

		// The left button starts hidden, and getChosenBtn only returns it while it is visible.
		sBtnL.attachChild(sBLMore);
		sBtnL.setVisible(false);
		sBtnM.attachChild(sBLEvolve);
		sBtnM.attachChild(sBMDoubleCoin);
		sPassLayer.attachChild(sLReward);
		sPassLayer.attachChild(sPercent);
		sFailLayer.attachChild(sLTry);

		// Fields 0 to 3 are the win rows; field 4, the loss text, goes on the fail layer below.
		for (int i = 0; i < 4; i++) {
			sPassLayer.attachChild(sFields[i]);
		}

		for (int i = 0; i < sCoinSmalls.length; i++) {
			sPassLayer.attachChild(sCoinSmalls[i]);
		}

		for (int i = 0; i < sCrystalSmalls.length; i++) {
			sPassLayer.attachChild(sCrystalSmalls[i]);
		}

		sFailLayer.attachChild(sFields[4]);

		// Numbers 0 to 6 belong to the win layout; 7 and 8, the totals, sit on the dialog itself
		// so they show in both layouts.
		for (int i = 0; i < 7; i++) {
			sPassLayer.attachChild(sNumbers[i]);
		}
		attachChild(sNumbers[7]);
		attachChild(sNumbers[8]);

		// The info button is attached before sInfoLayer, so the open panel, with its own close
		// button at the same spot, covers it.
		attachChild(sInfo);
		attachChild(sInfoLayer);
		attachChild(sLTitle);
		
		//exp
		sPassLayer.attachChild(sXP);
		sPassLayer.attachChild(mXPNumber);
		
		//double coin arrow
		attachChild(sArrow);
	}

	/**
	 * Reverses the HUD takeover in showLevelCompleteUI: it removes the dialog and gives touch
	 * handling and the bottom UI touch area back to the game scene.
	 */
	public void clear() {
		detachSelf();
		GameScene.mHUD.setOnSceneTouchListener(mGameScene);
		GameScene.mHUD.registerTouchArea(mGameScene.mMainUIBottomSprite);
	}

	@Override
	public final void initRegion() {
		super.initRegion();
		rPercent = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"percent.png");
		rBtn = PlistTextureRegionFactory.createComposedFromAsset(tGameDlg,
				"btn_up.png", "btn_down.png");
		rLTitle = PlistTextureRegionFactory.createComposedFromAsset(tGameDlg,
				"z_stage_complete.png", "z_game_over.png");
		rInfo = PlistTextureRegionFactory.createComposedFromAsset(tGameDlg,
				"info.png", "info_closed.png");
		rLReward = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_reward.png");
		rLTry = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_try.png");
		rLMore = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_more.png");
		rLNext = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_next.png");
		rLRetry = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_retry.png");
		rLEvolve = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_evolve.png");
		rCompleteBg = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"complete_bg.png");
		rNumber = PlistTextureRegionFactory.createTiledFromAsset(tGameDlg,
				"z_number.png", 10, 1);
		rNumberSmall = PlistTextureRegionFactory.createTiledFromAsset(
				tGameDlg, "z_number_small.png", 10, 1);
		mLevelUpTextureRegion = PlistTextureRegionFactory.createFromAsset(tGameDlg, "level-up.png");
		rLExit = PlistTextureRegionFactory.createFromAsset(tGameDlg,
				"z_quit.png");
		// Both states use the same image, so the exit button does not change on press.
		rExitBtn = PlistTextureRegionFactory.createComposedFromAsset(tGiftBagDlg, 
				"gift_bag_close.png", "gift_bag_close.png");		
		rDoubleCoinArrow = PlistTextureRegionFactory.createFromAsset(GiftBagDlg.mGuideTexture, "arrow_h.png");
	}

	@Override
	public void initSprite() {

		sPassLayer = new SmartEntity(0, 0);
		sFailLayer = new SmartEntity(0, 0);
		sInfoLayer = new SmartEntity(0, 0);

		// The x of 400 minus half the width centres the background horizontally; the same formula
		// centres the buttons and title on the 800-wide screen.
		sBg = new Sprite(400 - rCompleteBg.getWidth() / 2, 33, rCompleteBg);
		// The info panel uses a second copy of the background so it can cover the dialog while the
		// info layer is visible.
		sInfoBg = new Sprite(400 - rCompleteBg.getWidth() / 2, 33, rCompleteBg);
		sInfoLayer.setVisible(false);

		// buttons
		 sBtnM = new ComposedAnimatedSprite(400 - rBtn.getTileWidth() / 2,
				315, rBtn.deepCopy());
	
		// Exit
		 sBtnExit = new ComposedAnimatedSprite(sBg.getX() + sBg.getWidth()- rInfo.getTileWidth() - 28f, sBg.getY() + 48f,
				rExitBtn);
		// The exit button's position was worked out from the full tile width, but it is drawn at
		// 60 percent scale.
		sBtnExit.setScale(0.6f);

		// The left button's image comes from the gift bag texture, not tGameDlg, so it is sized
		// and scaled apart from the other buttons.
		PlistComposedTextureRegion rMoreEx = 
				PlistTextureRegionFactory.createComposedFromAsset(GiftBagDlg.tGiftBagDlg, "gift_bag_btn_2_normal.png","gift_bag_btn_2_pressed.png");
		 // Placed one button width plus 14 px left of the middle button and 40 px higher, then
		 // drawn at 70 percent.
		 sBtnL = new ComposedAnimatedSprite(sBtnM.getX()
				- 14.0f - rBtn.getTileWidth(), sBtnM.getY() - 40, rMoreEx);
		sBtnL.setScale(0.7f);
		 // The right button is 14 px right of the middle one; showLevelCompleteUI may swap the two
		 // using their initial positions.
		 sBtnR = new ComposedAnimatedSprite(sBtnM.getX() + sBtnM.getWidth()
				+ 14.0f, sBtnM.getY(), rBtn.deepCopy());

		// Title
		 sLTitle = new ComposedAnimatedSprite(
				400 - rLTitle.getTileWidth() / 2, 60,
				rLTitle);

		// Info
		sInfo = new ComposedAnimatedButton(400
				 - rBtn.getTileWidth() * 3 / 2
				- 10 - 10, sBg.getY() + 70f, rInfo, new Runnable() {
			// Opening the panel rebuilds the table first; updateInfo returns at once if it already
			// ran since the last setupLevelCompleteMenu.
			@Override
			public void run() {
				updateInfo();
				sInfoLayer.setVisible(true);
			}
		});
		sInfo.setEnableAnimated(false);
		sInfo.setAreaExtend(6);

		// The close button sits exactly over the info button and shows tile 1, so the icon looks
		// like a toggle.
		sInfoClose = new ComposedAnimatedButton(sInfo.getX(), sInfo.getY(),
				rInfo.deepCopy(), new Runnable() {
					@Override
					public void run() {
						sInfoLayer.setVisible(false);
					}
				});
		sInfoClose.setEnableAnimated(false);
		sInfoClose.setCurrentTileIndex(1);
		sInfoClose.setAreaExtend(6);

		// L Reward, Try
		 sLReward = new Sprite(150, 130, rLReward);
		 sLTry = new Sprite(165, 150, rLTry);

		// The label sprites are children of their buttons, so their coordinates are relative and
		// centre them inside the button.
		sBLMore = new Sprite((sBtnL.getWidth() - rLMore.getWidth()) / 2,
				(sBtnL.getHeight() - rLMore.getHeight()) / 2, rLMore);
		sBLMore.setVisible(false);
		sBLNext = new Sprite(
				(sBtnR.getWidth() - rLNext.getWidth()) / 2,
				(sBtnR.getHeight() - rLNext.getHeight()) / 2, rLNext);
		sBLRetry = new Sprite(
				(sBtnR.getWidth() - rLRetry.getWidth()) / 2,
				(sBtnR.getHeight() - rLRetry.getHeight()) / 2, rLRetry);
		sBLEvolve = new Sprite(
				(sBtnM.getWidth() - rLEvolve.getWidth()) / 2,
				(sBtnM.getHeight() - rLEvolve.getHeight()) / 2, rLEvolve);
		sBMDoubleCoin = new Sprite(
				(sBtnM.getWidth()
						- UICommonTextureMgr.rDoubleCoin.getWidth()) / 2,
				(sBtnM.getHeight() - UICommonTextureMgr.rDoubleCoin
						.getHeight()) / 2,
				UICommonTextureMgr.rDoubleCoin);
				

		sFields = new Text[5];

		 sCoin = new Sprite(BASE_X + 3, 260,
				UICommonTextureMgr.rIconCoin);
		sCrystal = new Sprite(477, sCoin.getY(),
				UICommonTextureMgr.rIconCrystal);

		// Each y here is the baseline of its row; the setPosition calls further down move the text
		// up by its height and right-align it to BASE_X.
		sFields[0] = new Text(BASE_X - 53, 200, fFieldFontSmall,
				AppContext.getString(R.string.complete_bonus_kill));
		sFields[1] = new Text(BASE_X - 72, 225, fFieldFontSmall,
				AppContext.getString(R.string.complete_bonus_life));
		sFields[2] = new Text(BASE_X - 80, 250, fFieldFontSmall,
				AppContext.getString(R.string.complete_bonus_stage));
		sFields[3] = new Text(BASE_X - 119, 287, fFieldFont,
				AppContext.getString(R.string.complete_bonus_total));
		sFields[4] = new Text(sLTry.getX() - 5, 254, fFieldFont,
				AppContext.getString(R.string.complete_bonus_lost));

		// Numbers in the reward rows start past the small icon: 291 + 3 + crystal width × 0.75.
		float fNumBaseX = BASE_X + MARGIN
				+ UICommonTextureMgr.rIconCrystal.getWidth() * COIN_SCALE;

		sNumbers = new NumberSprite[9];
		// y is the field's baseline minus the digit height, so each number's bottom lines up with
		// its label.
		sNumbers[0] = new NumberSprite(fNumBaseX, sFields[0].getY()
				- rNumberSmall.getHeight(), rNumberSmall, 4, true);
		sNumbers[1] = new NumberSprite(fNumBaseX, sFields[1].getY()
				- rNumberSmall.getHeight(), rNumberSmall, 3, true);
		// The crystal-column numbers start at BASE_X; showLevelCompleteUI moves them under the
		// crystal total.
		sNumbers[2] = new NumberSprite(BASE_X, 
		sFields[1].getY() - rNumberSmall.getHeight(), rNumberSmall, 8, true);
		sNumbers[3] = new NumberSprite(fNumBaseX, sFields[2].getY()
				- rNumberSmall.getHeight(), rNumberSmall, 4, true);
		sNumbers[4] = new NumberSprite(BASE_X, 
		sFields[2].getY() - rNumberSmall.getHeight(), rNumberSmall, 3, true);
		// The kill count and fort percent use the large digits at 80 percent scale, sharing y 131.
		sNumbers[5] = new NumberSprite(BASE_X + MARGIN, 131, rNumber, 3, true);
		sNumbers[6] = new NumberSprite(448,
				sNumbers[5].getY(), rNumber, 8, true);
		// Scaling from the top-left corner keeps the numbers' x and y as their on-screen anchor
		// while they shrink.
		sNumbers[5].setScaleCenter(0, 0);
		sNumbers[6].setScaleCenter(0, 0);
		sNumbers[5].setScale(NUM_SCALE);
		sNumbers[6].setScale(NUM_SCALE);
		sPercent = new Sprite(225, sNumbers[5].getY(), rPercent);
		// Matches the percent sign's height to the scaled digits (digit height × 0.8).
		sPercent.setHeight(rNumber.getHeight() * NUM_SCALE);
		sNumbers[7] = new NumberSprite(sCoin.getX() + 31, sFields[3].getY()
				- rNumber.getHeight(), rNumber, 8, true);
		sNumbers[8] = new NumberSprite(sCoin.getX() + 3, sFields[3].getY()
				- rNumber.getHeight(), rNumber, 4, true);

		// getInitialY still returns the original baseline after this move, which the icon loop and
		// showLevelCompleteUI depend on.
		sFields[0].setPosition(BASE_X - sFields[0].getWidth(),
				sFields[0].getY() - sFields[0].getHeight());
		sFields[1].setPosition(BASE_X - sFields[1].getWidth(),
				sFields[1].getY() - sFields[1].getHeight());
		sFields[2].setPosition(BASE_X - sFields[2].getWidth(),
				sFields[2].getY() - sFields[2].getHeight());
		sFields[3].setPosition(BASE_X - sFields[3].getWidth(),
				sFields[3].getY() - sFields[3].getHeight());
		// The loss text is left-aligned 15 px right of the "try" label, not right-aligned to
		// BASE_X.
		sFields[4].setPosition(sLTry.getX() + 15,
				sFields[4].getY() - sFields[4].getHeight());

		sCoinSmalls = new Sprite[3];
		sCrystalSmalls = new Sprite[2];

		for (int i = 0; i < sCoinSmalls.length; i++) {
			// vertical center of the field row
			float basicY = sFields[i].getInitialY() - sFields[i].getHeight() / 2;
			sCoinSmalls[i] = new Sprite(BASE_X + MARGIN,
					basicY - UICommonTextureMgr.rIconCoin.getHeight() / 2,
					UICommonTextureMgr.rIconCoin);
			sCoinSmalls[i].setScale(COIN_SCALE);

			// Row 0 gets no crystal icon, so crystal icon i - 1 belongs to row i.
			if (i > 0) {
				sCrystalSmalls[i - 1] = new Sprite(BASE_X + MARGIN,
						basicY - UICommonTextureMgr.rIconCrystal.getHeight() / 2,
						UICommonTextureMgr.rIconCrystal);
				sCrystalSmalls[i - 1].setScale(COIN_SCALE);
			}

		}

		// Info
		sInfoLayer.attachChild(sInfoBg);
		sInfoLayer.attachChild(sInfoClose);
		
		// The header's text is set in updateInfo and then centred on x 400.
		sTHead = new ChangeableText(300, 120, fInfoBS, "", 64);
		sTBottom = new Text(300, 348, fInfoBS,
				AppContext.getString(R.string.info_bottom));
		sTBottom.setPosition(400 - sTBottom.getWidth() / 2,
				sTBottom.getY());
		sTBottom2 = new Text(300, 400, fInfoBS,
				AppContext.getString(R.string.info_bottom2));
		// The y given above is replaced, so the second bottom line always sits right under the
		// first.
		sTBottom2.setPosition(400 - sTBottom2.getWidth() / 2,
				sTBottom.getY() + sTBottom.getHeight());
		
		sInfoLayer.attachChild(sTHead);
		sInfoLayer.attachChild(sTBottom);
		sInfoLayer.attachChild(sTBottom2);
		
		sTTableHead = new Text[4];
		// Column x positions of the reward table: the percent columns at 210 and 420, the crystal
		// columns at 300 and 510.
		int[] infoHeaderX = { 210, 300, 420, 510 };
		for (int i = 0; i < sTTableHead.length; i++) {
			// Even columns get the HP heading and odd ones the reward heading, giving two
			// HP/reward pairs side by side.
			sTTableHead[i] = new Text(infoHeaderX[i], 150, fInfoG, i % 2 == 0 ?
					AppContext.getString(R.string.common_hp) : AppContext.getString(R.string.info_reward));
			sInfoLayer.attachChild(sTTableHead[i]);
		}

		// A 470 px wide, 1 px high rule just under the table headings.
		sLine = new Rectangle(165,  sTTableHead[0].getY()
				+ sTTableHead[0].getHeight(), 470, 1);
		sLine.setColor(0, 0.9647059f, 1f);
		sInfoLayer.attachChild(sLine);

		sTArea = new ChangeableText[11];
		for (int i = 0; i < sTArea.length; i++) {
			// Row i goes to the left pair when i is even and the right pair when odd, 25 px lower
			// for each pair of rows: i = 3 lands at (420, 205) and i = 10 at (210, 430).
			sTArea[i] = new ChangeableText(infoHeaderX[2 * (i % 2)], 180 +
					25 * (i / 2), fInfoGS, "", 6);
			sInfoLayer.attachChild(sTArea[i]);
		}
		sTCrystal = new ChangeableText[11];
		for (int i = 0; i < sTCrystal.length; i++) {
			// The crystal label starts 24 px past the number column; setInfoRow right-aligns the
			// number 5 px to the left of it.
			sTCrystal[i] = new ChangeableText(infoHeaderX[2 * (i % 2) + 1] + 24,
					sTArea[i].getY(), fInfoB, AppContext.getString(R.string.common_crystals));
			sInfoLayer.attachChild(sTCrystal[i]);
		}
		sTNum = new ChangeableText[11];
		for (int i = 0; i < sTNum.length; i++) {
			sTNum[i] = new ChangeableText(infoHeaderX[2 * (i % 2) + 1],
					sTArea[i].getY(), fInfoGS, "", 5);
			sInfoLayer.attachChild(sTNum[i]);
		}
		// The level-up badge, its crystal icon and its number are made here but only attached by
		// showLevelCompleteUI on the first level-up it shows.
		mLevelupSprite = new Sprite(516, 162, mLevelUpTextureRegion);
		mLvCrystalSprite = new Sprite(561, 238, UICommonTextureMgr.rIconCrystal);
		mLvCrystalNumber = new NumberSprite(590, 242, GameSceneTextureMgr.mMainUITexture, "mine_number.png", 3, true);
		
		//exp
		mXPNumber = new NumberSprite(290, 186, rNumberSmall, 2, true);
		
		//double coin arrow
		sArrow = new Sprite(640, 311, rDoubleCoinArrow);
		sArrow.setScale(0.7f);
		sArrow.setRotation(180);
		// Moves the arrow 15 px left and back every second; the loop count of -1 keeps it going
		// with no end.
		LoopEntityModifier lem = new LoopEntityModifier(new SequenceEntityModifier(new MoveByModifier(0.5f, -15, 0), new MoveByModifier(0.5f, 15, 0)), -1);
		sArrow.registerEntityModifier(lem);
	}

	
	/**
	 * True only while the free card layer from popNewCard is attached; pressing its okay button
	 * detaches it.
	 */
	public boolean isNewCardPoped()
	{
		if(mPopCardLayer != null && mPopCardLayer.hasParent())
			return true;
		else 
			return false;
				
	}
	/**
	 * The okay button of the free card layer is tested first and without checking visibility,
	 * since popNewCard hides this dialog while that button is up.
	 */
	private ComposedAnimatedSprite getChosenBtn(float x, float y) {
		if (sBtnOkay != null && sBtnOkay.contains(x, y))
		{
			return sBtnOkay;
		}			
		
		if (isVisible()) {
			// While the info panel is open, only its close button responds; otherwise the buttons
			// are tested in this order, so the first hit wins where they overlap.
			if (!sInfoLayer.isVisible()) {
				if (sBtnL.isVisible() && sBtnL.contains(x, y))
					return sBtnL;
				if (sBtnM.contains(x, y))
					return sBtnM;
				if (sBtnR.contains(x, y))
					return sBtnR;
				if (sInfo.contains(x, y))
					return sInfo;	
				if(sBtnExit.contains(x, y))
						return sBtnExit;
			} else {
				if (sInfoClose.contains(x, y))
					return sInfoClose;
			}
		}
		return null;
	}

	/**
	 * Handles a completed tap on one of the plain sprite buttons chosen in onSceneTouchEvent.
	 */
	private void onClick(ComposedAnimatedSprite target) {
		if (target == sBtnL) {
			// The left button opens the rich gift dialog after the lucky gift was bought, and the
			// lucky gift dialog otherwise.
			if(GameActivity.bHasBoughtLuckyGift)
			{
			   RichGiftBagDlg.showGiftBagDlg(mGameScene, GameScene.mHUD);
			}else{
				GiftBagDlg.mGiftType = GiftBagDlg.GiftType.LUCKY;
				GiftBagDlg.showGiftBagDlg(mGameScene, GameScene.mHUD);
			}
			nShowGiftCount++;
		} else if (target == sBtnR) {
			
			// A stage 11 win shows the free card layer, which leads to unit select once its okay
			// button is pressed.
			if(GameActivity.sCurrentStage == 11 && mGameScene.mEnemy.lost()){
				SmartScene nextScene = GameActivity.mUnitSelectScene;
				popNewCard(nextScene);
			}else{			
				// A gift dialog can stand in for "next" once, when the gift switch is on and the
				// stage is 4, 7, 10 and so on (stage % 3 == 1 and at least 3); a later tap, or any
				// tap after the left button opened a gift, goes on to unit select.
				if(GameActivity.bShowGiftSwitch && nShowGiftCount < 1 && GameActivity.sCurrentStage % 3 == 1 && GameActivity.sCurrentStage >= 3)
				{
					if(!GameActivity.bHasBoughtLuckyGift){
					   GiftBagDlg.mGiftType = GiftBagDlg.GiftType.LUCKY;
					   GiftBagDlg.showGiftBagDlg(mGameScene, GameScene.mHUD);
					}else{
						RichGiftBagDlg.showGiftBagDlg(mGameScene, GameScene.mHUD);
					}
					nShowGiftCount++;
				}else{					
						clear();
						AppContext.getActivity().mUnitSelectScene.setupScene();
				}					
			}
		} else if (target == sBtnExit &&  GameActivity.bBuyColseClearSwitch) {
			clear();
			AppContext.getActivity().mUnitSelectScene.setupScene();
		} else if (target == sBtnM && sBtnM.isVisible()) {
			// These conditions must match the label choice in showLevelCompleteUI, which decides
			// whether the middle button shows evolve or double coin.
			if(GameActivity.sCurrentStage == 11 && mGameScene.mEnemy.lost())
			{
				SmartScene nextScene = AppContext.getActivity().mUnitEvolveScene;
				popNewCard(nextScene);
			}
			else{			
				// Stage 1, stage-2 wins and a missing "video" ad go straight to evolve. Otherwise the
				// middle button plays the double-coin video.
				if((GameActivity.sCurrentStage == 2 && mGameScene.mEnemy.lost()) || !Sdk.get().isLoaded("video") || GameActivity.sCurrentStage == 1)
				{
					clear();
					AppContext.getActivity().mUnitEvolveScene.setupScene();
				}				
				else
					GameActivity.showVideo(GameActivity.VIDEO_INDEX_WIN_DOUBLE);
			}					
		}
	}

	/**
	 * Fills or hides one table row; with no prefix the percent has one decimal (87.5 gives
	 * "87.5%"), and with a prefix it has none (50 gives "<50%").
	 */
	private void setInfoRow(String prefix, int row, float percent, int crystals,
			boolean vis) {
		if (vis) {
				
			if(prefix.length() > 0)
				sTArea[row].setText(prefix + String.format("%.0f", percent) + "%");
			else {				
					sTArea[row].setText(prefix + String.format("%.1f", percent) + "%");
			   } 

			sTNum[row].setText(String.valueOf(crystals));
			// The number is right-aligned so its right edge sits 5 px left of the crystal label,
			// whatever its digit count.
			sTNum[row].setPosition(
					sTCrystal[row].getX() - sTNum[row].getWidth() - 5,
					sTNum[row].getY());
			sTCrystal[row].setText(crystals <= 1 ? AppContext.getString(R.string.common_crystals)
							: AppContext.getString(R.string.common_crystals));
		}
		// Visibility is set in both branches, so rows hidden by an earlier call stay hidden until
		// they are filled again.
		sTArea[row].setVisible(vis);
		sTNum[row].setVisible(vis);
		sTCrystal[row].setVisible(vis);
	}

	/**
	 * Caches the table for one showing; setupLevelCompleteMenu clears it so the next open
	 * recomputes for the new stage.
	 */
	private boolean bIsInfoUpdated = false;

	private void updateInfo() {
		if (bIsInfoUpdated) {
			return;
		}
		bIsInfoUpdated = true;

		// The rows are based on the crystal base of the stage just played (sCurrentStage - 1).
		int baseCr = GameScene.getBaseCrystal(GameActivity.sCurrentStage - 1);
		
		// Math.min of baseCr + 1 and baseCr is baseCr, so max equals baseCr.
		int max = Math.min(baseCr + 1, baseCr);
		
		if(max < 10)
		{
			// Rounds the stage down to a band of 50: stage 73 gives 72, then 50, so the header
			// reads 50 to 99; stage 10 gives 0, shown as 1 to 49.
			int topMin = GameActivity.sCurrentStage - 1;
			topMin = topMin - topMin % 50;
			sTHead.setText(AppContext.getString(R.string.info_top, topMin == 0 ? 1 : topMin, topMin + 49));			
		 }
		else{
			sTHead.setText(AppContext.getString(R.string.info_top, "450", "∞"));
		}
		
		
		sTHead.setPosition(400 - sTHead.getWidth() / 2,
				sTHead.getY());
		
		int curRow = 0;

		float percent = 0;
		// 50+: baseCr down to 1
		for (int i = max; i >= 1; i--) {
			// Row i maps to 50 + 50 × (i - 1) / baseCr percent; with baseCr 4 the loop gives 87.5,
			// 75, 62.5 and 50 percent, worth 8, 7, 6 and 5 crystals.
			percent = 50f + 100f * (i - 1) / baseCr / 2.0f;
			if(percent >= 100)
				continue;
			setInfoRow("", curRow, percent, i + baseCr, true);
			curRow++;
		}
		// The last row is "below" the lowest percent reached, paying baseCr crystals (with baseCr
		// 4: "<50%", 4); with baseCr 0 the loop is skipped and it reads "<0%" with 0.
		if (curRow < 11) {
			setInfoRow("<", curRow, percent, baseCr + 0, true);
			curRow++;
		}
		// Any table slots left over are hidden.
		for (int i = curRow; i < sTArea.length; i++)
			setInfoRow("<", i, 0, 1, false);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneEvent) {
		float x = pSceneEvent.d();
		float y = pSceneEvent.e();
		
		// While either gift dialog is up, every touch goes to it and the dialog's own buttons are
		// ignored.
		if(GiftBagDlg.isShowing)
		{
			GiftBagDlg.instance.onAreaTouched(pSceneEvent, x, y);
			return true;
		}else if(RichGiftBagDlg.isShowing){
			RichGiftBagDlg.instance.onAreaTouched(pSceneEvent, x, y);
			return true;
		}
		// When f() is true a new gesture starts: the button under the point is picked, and plain
		// sprite buttons show their pressed tile 1.
		if(pSceneEvent.f()){
			btnChosen = getChosenBtn(x, y);
			// ComposedAnimatedButton handles its own pressed frame and click Runnable, so only
			// plain sprites get manual tile changes here.
			if(btnChosen != null && !(btnChosen instanceof ComposedAnimatedButton))
				btnChosen.setCurrentTileIndex(1);
		}else if(btnChosen != null){
				btnChosen.onAreaTouched(pSceneEvent, x, y);					
		
			if (!(btnChosen instanceof ComposedAnimatedButton)) {
				// For a plain sprite, moving off it shows the normal tile and moving back on shows
				// the pressed tile; when h() is true over the button, onClick runs.
				if (btnChosen.contains(x, y)) {
					if (pSceneEvent.h()) {
						onClick(btnChosen);
					} else {				
							btnChosen.setCurrentTileIndex(1);
						
					}
				} else {
					btnChosen.setCurrentTileIndex(0);
				}
				// When h() is true the gesture ends whether the point was on the button or not:
				// the normal tile comes back and the choice is cleared.
				if(pSceneEvent.h()){
					btnChosen.setCurrentTileIndex(0);
					btnChosen = null;
				}
			}
		}
		
		// This forward also delivers the event that first chose the button, which
		// ComposedAnimatedButton needs to see its own press.
		if(btnChosen != null)
			btnChosen.onAreaTouched(pSceneEvent, pSceneEvent.d(), pSceneEvent.e());
		// The event is always consumed, so nothing behind the dialog on the HUD gets touches while
		// it is installed.
		return true;
	}

	private SmartEntity mPopCardLayer;
	/**
	 * Hides the dialog and shows the dragon card from the player's genFirstFreeDragon on a dimmed
	 * layer, with an okay button that leads to the given scene.
	 */
	public void popNewCard(final SmartScene scene) {
		PlistTexture tex =  PlistTexture.getPlistTexture(AppContext.getAssets(), "gfx/unit_evolve/","evolve_cn.png", "evolve_cn.plist", TextureOptions.h);
		setVisible(false);
		 
		AppContext.getActivity().getCamera().A(600, 240);
		Card c = AppContext.getPlayer().genFirstFreeDragon();
		mPopCardLayer = new SmartEntity();
		// A new font atlas pair and the evolve texture are loaded on each call; the okay handler
		// unloads all three.
		BitmapTextureAtlas ft =  new BitmapTextureAtlas(256, 256, TextureOptions.h);
		Font ttfFont = new Font(ft, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true), 44, true, Color.rgb(246, 230, 143));
		BitmapTextureAtlas ftx = new BitmapTextureAtlas(512, 256, TextureOptions.h);
		Font ttfFont1 = new Font(ftx, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true), 26, true, Color.rgb(246, 230, 143));
		AppContext.loadTextures(ft, ftx, tex);
		AppContext.loadFonts(ttfFont, ttfFont1);
		Text label = new Text(360, 108, ttfFont, AppContext.getString(R.string.dragon_welldone));
		Text label2 = new Text(label.getX(), label.getY() + label.getHeight() + 10, ttfFont1, AppContext.getString(R.string.dragon_detail));	
		// Stored in the field so getChosenBtn can hit it through this dialog's HUD touch listener.
		sBtnOkay = new ComposedAnimatedButton(560, 350, rBtn.deepCopy());
		
		PlistTextureRegion btnOKText = PlistTextureRegionFactory.createFromAsset(tGameDlg, "z_okay.png");
		Sprite spOK = new Sprite((sBtnOkay.getWidth()- btnOKText.getWidth())/2,
				 (sBtnOkay.getHeight() - btnOKText.getHeight())/2, btnOKText);
		
		// On okay: the layer is removed and emptied, input goes back to the game scene, the target
		// scene is set up, and sBtnOkay is nulled so later touches no longer reach it.
		sBtnOkay.setClickTask(new Runnable() {
			@Override
			public void run() {					
					mPopCardLayer.detachSelf();
					mPopCardLayer.detachChildren();
					GameActivity.mGameScene.unregisterTouchArea(sBtnOkay);
					clear();
					scene.setupScene();					
					AppContext.unloadTextures(ft, ftx, tex);
					sBtnOkay = null;					
			}
		});
		sBtnOkay.attachChild(spOK);
		PlistTextureRegion rayReg = PlistTextureRegionFactory.createFromAsset(tex, "star_ray.png");
		Sprite sBg = new Sprite(170 - rayReg.getWidth()/2, 240 - rayReg.getHeight()/2, rayReg);
		// A full-screen 800 by 480 rectangle at 70 percent black dims the game behind the card.
		Rectangle sDim = new Rectangle(0, 0, 800, 480);
		sDim.setColor(0, 0, 0, 0.7f);		
		mPopCardLayer.attachChild(sDim);
		mPopCardLayer.attachChild(sBg);
		mPopCardLayer.attachChild(c);
		mPopCardLayer.attachChild(label2);
		mPopCardLayer.attachChild(label);
		
		// Centres the card at (170, 240), the same centre as the star ray behind it.
		c.setPosition(170 - c.getWidth()/2, 240 - c.getHeight()/2);
		mPopCardLayer.attachChild(sBtnOkay);		
		GameActivity.mGameScene.registerTouchArea(sBtnOkay);
		
		GameScene.mHUD.attachChild(mPopCardLayer);
	}
	
	/**
	 * Returns early unless mGameScene is the scene that getEngine().t() returns.
	 */
	public synchronized void setupLevelCompleteMenu() {
		if (mGameScene.mGameActivity.getEngine().t() != mGameScene) {
			return;
		}

		mGameScene.hideMainUI();

		setVisible(true);
		
		showLevelCompleteUI();
		
		// Clears the info cache and closes the panel so a fresh showing never shows the previous
		// stage's table.
		bIsInfoUpdated = false;
		sInfoLayer.setVisible(false);	
	}

	public synchronized void showLevelCompleteUI() {
		// Both layers are hidden first and the right button's label is detached, so only the
		// winning or losing content is added back below.
		sPassLayer.setVisible(false);
		sFailLayer.setVisible(false);
		 sBtnR.detachChildren();

		float y;
		float bottomY;
		float x;

		// The coin and crystal totals are shown for both outcomes.
		sNumbers[7].setNumberDirect(Player.getLastStageCoins());
		sNumbers[8].setNumberDirect(Player.getLastStageCrystals());
		
		// The win layout is used when the enemy has lost.
		if (mGameScene.mEnemy.lost()) {
			sNumbers[5].setNumberDirect(Player.getLastStageKill());
			// Fort health as a rounded percent: 750 of 1000 shows 75.
			sNumbers[6].setNumberDirect(Math.round(100f * AppContext.getPlayer().getFort()
					.getHealth() / AppContext.getPlayer().getFort().getInitHealth()));
			sNumbers[0].setNumberDirect(Player.sLastStageReward[0]); // kills
			sNumbers[1].setNumberDirect(Player.sLastStageReward[1]); // hp
			sNumbers[2].setNumberDirect(Player.sLastStageReward[4]); // hp
			sNumbers[3].setNumberDirect(Player.sLastStageReward[2]); // stage reward
			sNumbers[4].setNumberDirect(Player.sLastStageReward[5]); // stage reward
			// The percent sign is pulled 5 px over the right end of the health number.
			sPercent.setPosition(sNumbers[6].getX() + sNumbers[6].getWidth() - 5, sNumbers[6].getY());
			sLTitle.setCurrentTileIndex(0);
			sPassLayer.setVisible(true);
			sBtnR.attachChild(sBLNext);

			// y is the middle of the total row (its baseline minus half the text height), which
			// the coin icon is centred on.
			y = sFields[3].getInitialY() - sFields[3].getHeight() / 2;
			// bottomY takes the field's initial y. It is the baseline that sNumbers[7] hangs from.
			bottomY = sFields[3].getInitialY();
			x = this.sCoin.getInitialX();
			int lvCrystal  = Player.getLvUpReward();			
			mLvCrystalNumber.setNumberDirect(lvCrystal);
			// The level-up bonus applies when experience is at most 4 past a multiple of
			// EXP_PER_LV and below 50000, and its crystals are added with changeCrystals.
			if((Player.getPlayerExp() % Player.EXP_PER_LV <= 4) && (Player.getPlayerExp() < 50000))
			{
				// Attached at the first level-up; later ones only show them again.
				if (!mLevelupSprite.hasParent())
					attachChild(mLevelupSprite);
				mLevelupSprite.setVisible(true);
				if (!mLvCrystalSprite.hasParent())
					attachChild(mLvCrystalSprite);
				mLvCrystalSprite.setVisible(true);
				if (!mLvCrystalNumber.hasParent())
					attachChild(mLvCrystalNumber);
				mLvCrystalNumber.setVisible(true);
				Player.changeCrystals(lvCrystal);
			}
			else
			{
				mLevelupSprite.setVisible(false);
				mLvCrystalSprite.setVisible(false);
				mLvCrystalNumber.setVisible(false);
			}
		} else {
			sLTitle.setCurrentTileIndex(1);
			sFailLayer.setVisible(true);
			sBtnR.attachChild(sBLRetry);
			y = sFields[4].getInitialY() - sFields[4].getHeight() / 2;
			bottomY = sFields[4].getInitialY();
			// In the loss layout the totals follow the loss text on its own row, 3 px past its
			// right edge.
			x = sFields[4].getX() + sFields[4].getWidth() + 3;
		}
		// From here the layout is relative: coin, coin total, crystal 40 px later, then crystal
		// total, each placed from the one before.
		sCoin.setPosition(x, y - sCoin.getHeight() / 2);

		sNumbers[7].setPosition(sCoin.getX() + sCoin.getHeight() + 3, bottomY
				- rNumber.getHeight());
		sCrystal.setPosition(sNumbers[7].getX()	+ sNumbers[7].getWidth() + 40, sCoin.getY());
		sNumbers[8].setPosition(sCrystal.getX() + sCrystal.getWidth() + 3,
				sNumbers[7].getY());
		// The per-row crystal amounts and small crystal icons line up under the crystal total and
		// crystal icon.
		sNumbers[2].setPosition(sNumbers[8].getX(), sNumbers[2].getY());
		sNumbers[4].setPosition(sNumbers[8].getX(), sNumbers[4].getY());

		for (int i = 0; i < sCrystalSmalls.length; i++) {
			sCrystalSmalls[i].setPosition(sCrystal.getX(), sCrystalSmalls[i].getY());
		}
		// The XP icon takes the crystal column of the kill row, centred on sNumbers[0] vertically,
		// with the XP amount 5 px to its right.
		sXP.setPosition(sCrystal.getX() + 5, sNumbers[0].getY() + (sNumbers[0].getHeight() - sXP.getHeight()) / 2);
		mXPNumber.setPosition(sXP.getX() + sXP.getWidth() + 5, sXP.getY() + (sXP.getHeight() - mXPNumber.getHeight()) / 2);
		mXPNumber.setNumberDirect(Player.EXP_STAGE_WIN);
		// The dialog takes over the HUD: it is attached there, the bottom UI's touch area is
		// removed and this becomes the touch listener until clear() runs.
		GameScene.mHUD.attachChild(this);
		GameScene.mHUD.unregisterTouchArea(mGameScene.mMainUIBottomSprite);
		GameScene.mHUD.setOnSceneTouchListener(this);

		// Any guide step up to 5 jumps to step 4 and shows step 5; progress is saved only after a
		// win.
		if (Guide.getCurrentStep() <= 5) {
			Guide.jump(4);
			Guide.showGuide(5);
			if(mGameScene.mEnemy.lost())
			   Guide.saveProgress();
		}
		
		sBtnM.setVisible(true); // hidden once a double-coin reward is paid
		// Evolve is shown for a stage 11 or stage 2 win, stage 1, or when no video ad is loaded;
		// otherwise the double-coin label and arrow are shown.
		if((GameActivity.sCurrentStage == 11 && mGameScene.mEnemy.lost()) || (GameActivity.sCurrentStage == 2 && mGameScene.mEnemy.lost()) || !Sdk.get().isLoaded("video")
	  || (GameActivity.sCurrentStage == 1))
		{
			sBMDoubleCoin.setVisible(false);
			sArrow.setVisible(false);
			sBLEvolve.setVisible(true);
			// Both buttons are reset from their initial positions on every call, so the swap in
			// the else branch never builds up across showings.
			sBtnM.setPosition(sBtnM.getInitialX(), sBtnM.getInitialY());
			sBtnR.setPosition(sBtnR.getInitialX(), sBtnR.getInitialY());
		}else{
			sBLEvolve.setVisible(false);
			sBMDoubleCoin.setVisible(true);
			sArrow.setVisible(GameActivity.bBuyGiftArrowSwitch);
			// The double-coin button takes the right slot and "next" or "retry" moves to the
			// middle.
			sBtnM.setPosition(sBtnR.getInitialX(), sBtnR.getInitialY());
			sBtnR.setPosition(sBtnM.getInitialX(), sBtnM.getInitialY());
		}
		// nHS becomes 1 only after stage 2, so the ad logic below skips stages 1 and 2.
		int nHS = 0;
		if(GameActivity.sCurrentStage > 2)
			nHS = 1;
		// Each call after a win adds one to the win counter.
		if(mGameScene.mEnemy.lost())
			GameActivity.sCountsWin++;
			
		if( nHS != 0 && !GameActivity.isVip())
		{
			// For non-VIP players past stage 2, a win plays the rewarded video when forced video
			// is on and one is loaded; otherwise the video may be queued to load and the
			// "complete" interstitial is shown if loaded, or loaded for next time.
			if(GameActivity.showForceVideo() && Sdk.get().isLoaded("video") && mGameScene.mEnemy.lost())
				Sdk.get().showRewardedVideo("video", null);
			else{				
			  if(GameActivity.showForceVideo() && !Sdk.get().isLoaded("video"))
				{
					Sdk.get().loadRewardedVideo(GameActivity.sInstance, "video", GameActivity.sInstance.mAdListener);
				}
			  if(Sdk.get().isLoaded("complete"))
				  Sdk.get().showInterstitial("complete");
			  else
				  Sdk.get().loadInterstitial(GameActivity.sInstance, "complete", GameActivity.sInstance.mAdListener);
			}
		}
		
		// Reports the stage to analytics as "pve-" plus its number, such as "pve-7", as finished
		// on a win and failed on a loss.
		if(mGameScene.mEnemy.lost())
			UMGameAgent.finishLevel("pve-"+GameActivity.sCurrentStage);
		else
			UMGameAgent.failLevel("pve-"+GameActivity.sCurrentStage);
	}	
}

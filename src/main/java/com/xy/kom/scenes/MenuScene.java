package com.xy.kom.scenes;

import android.graphics.Color;
import android.view.KeyEvent;

import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.component.CoinBarEntity;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.f.b_2;
import e.a.a.f.d.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Common frame of the market, upgrade, evolve, coin-store and arena scenes: the shared background,
 * a title, the coin bar, a back button and the back key, and a paged grid of cards for the scenes
 * that list cards. Each scene has one atlas dir + name + ".png/.plist" with its "title.png".
 */
public abstract class MenuScene extends SmartScene implements b_2.b_3 {
	// Grid: 2 rows of 5 cards at scale 0.61, one cell per 100 x 150.
	private static final int COLS = 5, PER_PAGE = 10, X0 = 45, Y0 = 90, X_MG = 100, Y_MG = 150;

	private final String mDir, mName;
	protected PlistTexture mTexture;
	protected e.a.a.f.c.a_2 mFont;
	protected CoinBarEntity msCoinBar;
	private SmartEntity msCardLayer;
	private ComposedAnimatedButton msArrowL, msArrowR;
	private List<Card> mGridCards;
	protected int mPage;

	public MenuScene(GameActivity gameActivity, String dir, String name) {
		super(gameActivity);
		mDir = dir;
		mName = name;
		// The confirm dialog registers itself last, so it must be asked first to cover the buttons.
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingEnabled(true);
	}

	@Override
	public boolean IsTexturesLoaded() {
		return mTexture != null && mTexture.isLoadedToHardware();
	}

	@Override
	public void initTextures() {
		mTexture = PlistTexture.getPlistTexture(mGameActivity.getAssets(), mDir,
				mName + ".png", mName + ".plist", d_2.h);
		mTexturesAL = new ArrayList<e.a.a.f.d.e.c.a_2>();
		mTexturesAL.add(mTexture);
		mTexturesAL.add(UICommonTextureMgr.tUICommon);
		mTexturesAL.add(UICommonTextureMgr.tBackground);
		mTexturesAL.add(ComfirmDlg.tDlg);
		e.a.a.f.d.e.c.a_2 fontTexture = new e.a.a.f.d.e.c.a_2(256, 256, d_2.h);
		mFont = new e.a.a.f.c.a_2(fontTexture, AppContext.getTypeFace(AppContext.FontType.ArnoPro, false), 20, true,
				Color.rgb(0x45, 0xe3, 0xee));
		AppContext.loadTextures(fontTexture);
		AppContext.loadFonts(mFont);
	}

	@Override
	public void initTextureRegions() {
	}

	@Override
	public void createBGAndSprites() {
		setBackground(UICommonTextureMgr.sBackground);
		attachChild(new e.a.a.d.h.c_2(60, 20, PlistTextureRegionFactory.createFromAsset(mTexture, "title.png")));
		attachChild(msCoinBar = new CoinBarEntity(this));
		addButton(750, 430, PlistTextureRegionFactory.createComposedFromAsset(ComfirmDlg.tDlg,
				"btn_closed_up.png", "btn_closed_down.png"), new Runnable() {
			@Override
			public void run() {
				goBack();
			}
		});
		createUI();
	}

	/** Builds the scene's own sprites; addButton attaches and registers buttons at once. */
	protected abstract void createUI();

	@Override
	public void attachEverything() {
	}

	@Override
	public void registerTouchAreas() {
	}

	@Override
	public void registerHandlers() {
		setOnSceneTouchListener(this);
	}

	protected ComposedAnimatedButton addButton(float x, float y, PlistComposedTextureRegion region, Runnable task) {
		ComposedAnimatedButton button = new ComposedAnimatedButton(x, y, region, task);
		attachChild(button);
		registerTouchArea(button);
		return button;
	}

	protected e.a.a.d.i.a_2 addText(float x, float y, int capacity) {
		e.a.a.d.i.a_2 text = new e.a.a.d.i.a_2(x, y, mFont, "", capacity);
		attachChild(text);
		return text;
	}

	protected PlistComposedTextureRegion composed(String up, String down) {
		return PlistTextureRegionFactory.createComposedFromAsset(mTexture, up, down);
	}

	/** Back button and back key: to the unit select scene. */
	protected void goBack() {
		GameActivity.mUnitSelectScene.setupScene();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		// A shown confirm dialog is closed first, as in UnitSelectScene.
		mGameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (ComfirmDlg.instance.hasParent()) {
					ComfirmDlg.close();
				} else {
					goBack();
				}
			}
		});
		return true;
	}

	/** A price that cannot be paid leads to the coin store, as the slot unlock of UnitSelectScene does. */
	protected void noMoney(boolean crystals) {
		ComfirmDlg.close();
		if (mGameActivity.bNoMoneyShowSwitch) {
			mGameActivity.mCoinStoreScene.directPay(crystals ? 5 : 1);
		} else {
			mGameActivity.mCoinStoreScene.setupScene();
		}
	}

	/** Takes a card from the player for good, with its copy among the chosen cards, and saves both. */
	protected void removeCard(Card card) {
		Player player = AppContext.getPlayer();
		List<Card> chosen = player.getChosenCards();
		int i = chosen.indexOf(card);
		if (i >= 0) {
			chosen.remove(i).detachSelf();
		}
		List<Card> cards = player.getAllCards();
		for (i = 0; i < cards.size(); i++) {
			if (cards.get(i) == card) {
				cards.remove(i);
				break;
			}
		}
		player.saveCardRecord();
		player.saveChosenCard();
	}

	/** The grid's layer and page arrows ("arrow.png"/"arrow_down.png" of the scene's atlas). */
	protected void createGrid() {
		attachChild(msCardLayer = new SmartEntity());
		PlistComposedTextureRegion arrow = composed("arrow.png", "arrow_down.png");
		msArrowL = addButton(8, 205, arrow, new Runnable() {
			@Override
			public void run() {
				showCards(mGridCards, mPage - 1);
			}
		});
		msArrowL.setFlippedHorizontal(true);
		msArrowR = addButton(X0 + COLS * X_MG, 205, arrow.deepCopy(), new Runnable() {
			@Override
			public void run() {
				showCards(mGridCards, mPage + 1);
			}
		});
	}

	/** Shows one page (clamped) of the cards, 10 a page; a tap on a cell calls onCardTapped. */
	protected void showCards(List<Card> cards, int page) {
		mGridCards = cards;
		int last = (cards.size() - 1) / PER_PAGE;
		mPage = Math.max(0, Math.min(page, last));
		msCardLayer.detachChildren();
		for (int i = mPage * PER_PAGE; i < Math.min(cards.size(), (mPage + 1) * PER_PAGE); i++) {
			int j = i - mPage * PER_PAGE;
			Card card = cards.get(i);
			card.setPosition(X0 + j % COLS * X_MG, Y0 + j / COLS * Y_MG);
			card.setScale(0.61f);
			msCardLayer.attachChild(card);
		}
		msArrowL.setVisible(mPage > 0);
		msArrowR.setVisible(mPage < last);
	}

	protected void onCardTapped(Card card) {
	}

	@Override
	public boolean onSceneTouchEvent(b_2 scene, e.a.a.e.a.a_2 event) {
		if (mGridCards != null && event.h()) {
			int col = (int) Math.floor((event.d() - X0) / X_MG);
			int row = (int) Math.floor((event.e() - Y0) / Y_MG);
			int i = mPage * PER_PAGE + row * COLS + col;
			if (col >= 0 && col < COLS && row >= 0 && row < PER_PAGE / COLS && i < mGridCards.size()) {
				onCardTapped(mGridCards.get(i));
			}
		}
		return true;
	}
}

/*
 * Loads the shared UI atlases from gfx/common/ and cuts the named sub-images into static regions
 * that scenes read directly. init creates the three plist atlases and the 1024x512 background
 * texture first, because every region call after them looks up its image in one of those atlases.
 * It then builds the gray cover pool. Every field stays null until init has run.
 */
package com.xy.kom.scenes;

import android.content.res.AssetManager;

import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.droidhen.andplugin.PlistTiledTextureRegion;
import com.xy.kom.GameActivity;
import com.xy.kom.kits.ObjectPool;
import com.xy.kom.kits.SimplePool;

import e.a.a.d.f.c.e_2;
import e.a.a.f.d.d_2;

/**
 * Shared UI textures and regions. init must run before any scene or dialog is built. The textures
 * are loaded by the scenes that list them (tUICommon, tFreeCoin, tBackground, the guide texture).
 */
public class UICommonTextureMgr {
	/**
	 * The atlas that most regions below come from. UpgradeScene also cuts its mine and wall icons
	 * from it.
	 */
	public static PlistTexture tUICommon;
	public static PlistTexture tFreeCoin;
	public static e.a.a.f.d.e.c.a_2 tBackground;
	private static PlistTexture tGuide;

	public static e_2 sBackground;

	/**
	 * Composed regions hold one tile per listed image, in argument order. For example, rBtnUpgrade
	 * has the up image as tile 0 and the down image as tile 1.
	 */
	public static PlistComposedTextureRegion rBtnUpgrade, rBtnEvolve, rBtnMarket;
	public static PlistComposedTextureRegion rFreeCoin, rFreeCrystal;
	public static PlistComposedTextureRegion rIconCoinCrystal;
	public static PlistComposedTextureRegion rCampIcon, rCardFrame, rCardSmall;
	public static PlistTextureRegion rFreeCoinVideo, rTitleReward, rLStage, rLNew, rDoubleCoin, rIconCoin, rIconCrystal;
	public static PlistTextureRegion rCardCover, rHPBar, rHPBarBg, rDragonInside;
	public static PlistTiledTextureRegion rNStage, rNumbers, rNumbersSmall;

	/** Gray covers laid over chosen cards, reused as cards are chosen and dropped. */
	public static ObjectPool<e.a.a.d.e.c_2> spGrayCoverPool;

	public static void init(GameActivity activity) {
		AssetManager assets = activity.getAssets();
		// Each call pairs a png with a plist that names its sub-images, and the region calls below
		// look images up by those names.
		tUICommon = PlistTexture.getPlistTexture(assets, "gfx/common/", "ui_common.png", "ui_common.plist", d_2.h);
		tFreeCoin = PlistTexture.getPlistTexture(assets, "gfx/common/", "free_coin.png", "free_coin.plist", d_2.h);
		tGuide = PlistTexture.getPlistTexture(assets, "gfx/common/", "guide_cn.png", "guide_cn.plist", d_2.h);
		// The background image sits at the atlas origin, so it has to fit within 1024x512.
		tBackground = new e.a.a.f.d.e.c.a_2(1024, 512, d_2.h);
		sBackground = new e_2(new e.a.a.d.h.c_2(0, 0, e.a.a.f.d.e.c.b_2.a(tBackground, activity, "gfx/common/bg.jpg", 0, 0)));

		rBtnUpgrade = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "btn_upgrade_up.png", "btn_upgrade_down.png");
		rBtnEvolve = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "btn_evolve_up.png", "btn_evolve_down.png");
		rBtnMarket = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "btn_market_up.png", "btn_market_down.png");
		// Tile 0 coin, tile 1 crystal.
		rIconCoinCrystal = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "icon_coin.png", "icon_crystal.png");
		// Tile = camp 0..2, and tile = quality 0..2 for the two card frames.
		rCampIcon = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "camp_0.png", "camp_1.png", "camp_2.png");
		rCardFrame = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "card_frame_0.png", "card_frame_1.png", "card_frame_2.png");
		rCardSmall = PlistTextureRegionFactory.createComposedFromAsset(tUICommon, "card_small_0.png", "card_small_1.png", "card_small_2.png");
		rTitleReward = PlistTextureRegionFactory.createFromAsset(tUICommon, "title_reward.png");
		rLStage = PlistTextureRegionFactory.createFromAsset(tUICommon, "z_stage.png");
		rLNew = PlistTextureRegionFactory.createFromAsset(tUICommon, "z_new.png");
		rDoubleCoin = PlistTextureRegionFactory.createFromAsset(tUICommon, "double_coin.png");
		// These repeat the two images of rIconCoinCrystal as separate single regions, so an icon
		// can be drawn without choosing a tile.
		rIconCoin = PlistTextureRegionFactory.createFromAsset(tUICommon, "icon_coin.png");
		rIconCrystal = PlistTextureRegionFactory.createFromAsset(tUICommon, "icon_crystal.png");
		rCardCover = PlistTextureRegionFactory.createFromAsset(tUICommon, "card_cover.png");
		rHPBar = PlistTextureRegionFactory.createFromAsset(tUICommon, "hp_bar.png");
		rHPBarBg = PlistTextureRegionFactory.createFromAsset(tUICommon, "hp_bar_bg.png");
		rDragonInside = PlistTextureRegionFactory.createFromAsset(tUICommon, "dragon_inside.png");
		// Each number strip is split into 10 equal columns in a single row.
		rNStage = PlistTextureRegionFactory.createTiledFromAsset(tUICommon, "stage_number.png", 10, 1);
		rNumbers = PlistTextureRegionFactory.createTiledFromAsset(tUICommon, "number.png", 10, 1);
		rNumbersSmall = PlistTextureRegionFactory.createTiledFromAsset(tUICommon, "number_small.png", 10, 1);

		rFreeCoin = PlistTextureRegionFactory.createComposedFromAsset(tFreeCoin, "free_coin_up.png", "free_coin_down.png");
		// Only one image is listed here, so this composed region has a single tile.
		rFreeCrystal = PlistTextureRegionFactory.createComposedFromAsset(tFreeCoin, "free_crystal.png");
		rFreeCoinVideo = PlistTextureRegionFactory.createFromAsset(tFreeCoin, "free_coin_video.png");

		// The pool calls create whenever it needs a new cover, so each new cover starts as the
		// same 10x10 rectangle.
		spGrayCoverPool = new SimplePool<e.a.a.d.e.c_2>() {
			@Override
			protected e.a.a.d.e.c_2 create() {
				// The caller sets position and size; the cover is half-transparent black.
				e.a.a.d.e.c_2 cover = new e.a.a.d.e.c_2(0, 0, 10, 10);
				// Sets the rectangle to black at alpha 0.5, so the card beneath it shows through
				// dimmed.
				cover.setColor(0, 0, 0, 0.5f);
				return cover;
			}
		};
	}

	/** The tutorial's atlas (arrows); null until init has run. */
	public static PlistTexture getGuideTexture() {
		// tGuide is private, so other classes reach the tutorial atlas only through this getter.
		return tGuide;
	}
}

package com.xy.kom.scenes;

import android.content.res.AssetManager;

import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.GameActivity;

import e.a.a.f.d.d_2;

/**
 * Unit and battle textures. They are loaded once by init and listed in no scene, so no scene
 * switch unloads them while cards and units still use them.
 */
public class GameSceneTextureMgr {
	/** One atlas holds every unit part of every race, left or right; indexed by camp 0..2. */
	public static PlistTexture[] mLeftUnitTextures;
	public static PlistTexture[] mEnemyTextures;
	public static PlistTexture mDragonWingTextures;
	public static PlistTexture mMainUITexture;
	private static PlistTexture sUnitTexture;

	public static void init(GameActivity activity) {
		AssetManager assets = activity.getAssets();
		sUnitTexture = PlistTexture.getPlistTexture(assets, "gfx/units/", "units.png", "units.plist", d_2.h);
		mMainUITexture = PlistTexture.getPlistTexture(assets, "gfx/game/", "main_ui.png", "main_ui.plist", d_2.h);
		// Every part attached to a unit's sprite group must come from that group's texture, which
		// holds here as all camps and both sides share the one atlas.
		mLeftUnitTextures = new PlistTexture[] { sUnitTexture, sUnitTexture, sUnitTexture };
		mEnemyTextures = new PlistTexture[] { sUnitTexture, sUnitTexture, sUnitTexture };
		mDragonWingTextures = sUnitTexture;
		activity.getEngine().w().a(sUnitTexture);
		activity.getEngine().w().a(mMainUITexture);
	}

	/**
	 * A new region on every call, since callers flip it and animated sprites keep their tile in it.
	 * The frame is "part_<partType>.png" for every race. The mouth (1), the race-3 weapon (22) and
	 * the bars and radar point (34..36) are single regions; every other part is a 4-tile composed
	 * region, so tails, wings and effects can animate (chest race 12 wings rest on tile 3).
	 */
	public static e.a.a.f.d.h.a_2 getUnitTextureRegion(int race, int partType, boolean leftSide) {
		String frame = "part_" + partType + ".png";
		if (partType == 1 || (partType == 22 && race == 3) || partType >= 34) {
			return PlistTextureRegionFactory.createFromAsset(sUnitTexture, frame);
		}
		return PlistTextureRegionFactory.createComposedFromAsset(sUnitTexture, frame, frame, frame, frame);
	}
}

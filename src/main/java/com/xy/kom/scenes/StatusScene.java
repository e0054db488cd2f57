/*
 * Builds a fixed screen of labels, number sprites, the coin bar and three buttons, and fills the
 * numbers each time it is switched in. On arrival it first credits stamina regenerated since a
 * stamp saved in CCPrefs, then redraws stage, level and stamina. The stage and arena buttons set
 * the game mode before opening unit select; the back button and back key both open the start menu.
 * It also lists the tutorial atlas only while the tutorial runs, shows the final hint at the right
 * step and hides it on leaving.
 */
package com.xy.kom.scenes;

import android.view.KeyEvent;

import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;
import com.xy.kom.component.CoinBarEntity;
import com.xy.kom.component.Guide;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.units.Player;

import e.a.a.d.f.b_2;
import e.a.a.f.d.d_2;

import java.util.ArrayList;

/**
 * The hub reached from "Play": shows stage, level and stamina, and leads to the stages or the
 * arena (both through unit select, in the matching game mode). Back returns to the start menu.
 */
public class StatusScene extends SmartScene implements b_2.b_3 {
	/**
	 * The two main buttons share one row, the stage button left of the arena button.
	 */
	public static final int BTN_STAGE_X = 200, BTN_ARENA_X = 420, BTN_Y = 300;
	/** One stamina point comes back every five minutes. */
	public static final long RESTORE_MS = 5 * 60 * 1000L;

	private PlistTexture mStatusTexture;
	private PlistComposedTextureRegion mrBtnStage, mrBtnArena, mrBtnBack;
	private e.a.a.f.d.h.b_2 mrLStamina, mrLLevel, mrSlash;
	private ComposedAnimatedButton msBtnStage, msBtnArena, msBtnBack;
	private e.a.a.d.h.c_2 msLStage, msLLevel, msLStamina, msSlash;
	private NumberSprite msStage, msLevel, msStamina, msFullStamina;
	private CoinBarEntity msCoinBar;

	public StatusScene(GameActivity gameActivity) {
		super(gameActivity);
		setTouchAreaBindingEnabled(true);
		setOnSceneTouchListenerBindingEnabled(true);
	}

	@Override
	public void initTextures() {
		mStatusTexture = PlistTexture.getPlistTexture(mGameActivity.getAssets(), "gfx/status/", "status.png", "status.plist", d_2.h);
		// The scene's own atlas goes in with the shared UI and background atlases its sprites draw
		// from.
		mTexturesAL = new ArrayList<e.a.a.f.d.e.c.a_2>();
		mTexturesAL.add(mStatusTexture);
		mTexturesAL.add(UICommonTextureMgr.tUICommon);
		mTexturesAL.add(UICommonTextureMgr.tBackground);
	}

	@Override
	public void initTextureRegions() {
		mrBtnStage = PlistTextureRegionFactory.createComposedFromAsset(mStatusTexture, "btn_stage_up.png", "btn_stage_down.png");
		mrBtnArena = PlistTextureRegionFactory.createComposedFromAsset(mStatusTexture, "btn_arena_up.png", "btn_arena_down.png");
		mrBtnBack = PlistTextureRegionFactory.createComposedFromAsset(mStatusTexture, "btn_back_up.png", "btn_back_down.png");
		mrLStamina = PlistTextureRegionFactory.createFromAsset(mStatusTexture, "z_stamina.png");
		mrLLevel = PlistTextureRegionFactory.createFromAsset(mStatusTexture, "z_level.png");
		mrSlash = PlistTextureRegionFactory.createFromAsset(mStatusTexture, "slash.png");
	}

	@Override
	public void createBGAndSprites() {
		setBackground(UICommonTextureMgr.sBackground);
		// Labels sit at x 200 and their numbers at x 330, in rows 50 apart (110, 160, 210).
		msLStage = new e.a.a.d.h.c_2(200, 110, UICommonTextureMgr.rLStage);
		msStage = new NumberSprite(330, 110, UICommonTextureMgr.rNStage, 4, true);
		msLLevel = new e.a.a.d.h.c_2(200, 160, mrLLevel);
		msLevel = new NumberSprite(330, 160, UICommonTextureMgr.rNStage, 3, true);
		msLStamina = new e.a.a.d.h.c_2(200, 210, mrLStamina);
		msStamina = new NumberSprite(330, 210, UICommonTextureMgr.rNStage, 4, true);
		// These x values are only a start; updateInfo moves the slash and full stamina after the
		// current stamina's width.
		msSlash = new e.a.a.d.h.c_2(400, 210, mrSlash);
		msFullStamina = new NumberSprite(420, 210, UICommonTextureMgr.rNStage, 4, true);
		msCoinBar = new CoinBarEntity(this);
		// The mode is set first so it is already in place when unit select is set up.
		msBtnStage = new ComposedAnimatedButton(BTN_STAGE_X, BTN_Y, mrBtnStage, new Runnable() {
			@Override
			public void run() {
				AppContext.setGameMode(AppContext.GAME_MODE_STAGE);
				GameActivity.mUnitSelectScene.setupScene();
			}
		});
		msBtnArena = new ComposedAnimatedButton(BTN_ARENA_X, BTN_Y, mrBtnArena, new Runnable() {
			@Override
			public void run() {
				AppContext.setGameMode(AppContext.GAME_MODE_ARENA);
				GameActivity.mUnitSelectScene.setupScene();
			}
		});
		msBtnBack = new ComposedAnimatedButton(20, 400, mrBtnBack, new Runnable() {
			@Override
			public void run() {
				GameActivity.mStartMenuScene.setupScene();
			}
		});
	}

	@Override
	public void attachEverything() {
		attachChild(msLStage);
		attachChild(msStage);
		attachChild(msLLevel);
		attachChild(msLevel);
		attachChild(msLStamina);
		attachChild(msStamina);
		attachChild(msSlash);
		attachChild(msFullStamina);
		attachChild(msCoinBar);
		attachChild(msBtnStage);
		attachChild(msBtnArena);
		attachChild(msBtnBack);
	}

	@Override
	public void registerTouchAreas() {
		registerTouchArea(msBtnStage);
		registerTouchArea(msBtnArena);
		registerTouchArea(msBtnBack);
	}

	@Override
	public void registerHandlers() {
		setOnSceneTouchListener(this);
	}

	@Override
	public boolean IsTexturesLoaded() {
		return mStatusTexture != null && mStatusTexture.isLoadedToHardware();
	}

	@Override
	public boolean onSwitchIn(SmartScene fromScene) {
		// The arrow of the last tutorial step shows here, so its atlas is listed while it runs.
		mTexturesAL.remove(UICommonTextureMgr.getGuideTexture());
		// The atlas is removed just above before this add, so repeated switch-ins keep at most one
		// entry and drop it once the tutorial is no longer concerned.
		if (Guide.isConcerned()) {
			mTexturesAL.add(UICommonTextureMgr.getGuideTexture());
		}
		return super.onSwitchIn(fromScene);
	}

	@Override
	public void afterSwitchIn(SmartScene fromScene) {
		GameActivity.sSoundPlayer.playBGMusic();
		// Stamina is credited before the numbers are drawn, so the screen shows the restored
		// value.
		handleEnergyRestore();
		// Unit select sends the player here at stage 6 with the gift hint (step 13) still on; the
		// tutorial ends with the arena hint.
		if (Guide.getCurrentStep() == 13 && GameActivity.sCurrentStage >= 6 && Guide.showGuide(Guide.STEP_DONE)) {
			Guide.saveProgress();
		}
	}

	@Override
	public void onSwitchOut(SmartScene toScene) {
		// The arena hint is the last one; it goes once the player leaves.
		if (Guide.hasGuideDone()) {
			Guide.hide();
		}
		super.onSwitchOut(toScene);
	}

	/**
	 * Gives back the stamina earned since the stored time stamp, one point per RESTORE_MS, up to
	 * full stamina. While stamina is full (or the clock went back) the stamp follows the clock.
	 */
	public void handleEnergyRestore() {
		long now = System.currentTimeMillis();
		// With no stored stamp the default is now, which yields zero points and simply saves the
		// current time.
		long stamp = CCPrefs.getLong(mGameActivity, CCPrefs.TIME_STAMP, now);
		int missing = Player.getPlayerFullStamina() - Player.getPlayerStamina();
		if (missing <= 0 || stamp > now) {
			CCPrefs.saveLong(mGameActivity, CCPrefs.TIME_STAMP, now);
		} else {
			// Example: stamp 12 minutes old with 3 points missing gives 720000 / 300000 = 2
			// points; the stamp moves on 10 minutes, so the 2 leftover minutes count toward the
			// next point.
			long points = (now - stamp) / RESTORE_MS;
			if (points > 0) {
				int add = (int) Math.min(points, missing);
				Player.updatePlayerStamina(add);
				// When the gain fills stamina (e.g. 1 missing, 2 earned) the stamp jumps to now,
				// since no time accrues while full.
				CCPrefs.saveLong(mGameActivity, CCPrefs.TIME_STAMP, add == missing ? now : stamp + points * RESTORE_MS);
			}
		}
		// The number sprites exist only after createBGAndSprites, so before initialization there
		// is nothing to redraw.
		if (mbInitialized) {
			updateInfo();
		}
	}

	private void updateInfo() {
		msStage.setNumberDirect(GameActivity.sCurrentStage);
		msLevel.setNumberDirect(Player.getPlayerLevel());
		msStamina.setNumberDirect(Player.getPlayerStamina());
		// Slash and full stamina are laid out after the current value's width plus 6 pixels each,
		// so "current/full" stays together for any digit count.
		msSlash.setPosition(msStamina.getX() + msStamina.getWidth() + 6, msSlash.getY());
		msFullStamina.setPosition(msSlash.getX() + msSlash.getWidth() + 6, msFullStamina.getY());
		msFullStamina.setNumberDirect(Player.getPlayerFullStamina());
		msCoinBar.updateText();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys and the key-up of back are left unhandled.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		// The switch is posted to the update thread rather than run on the thread delivering the
		// key event.
		mGameActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				GameActivity.mStartMenuScene.setupScene();
			}
		});
		return true;
	}

	@Override
	public boolean onSceneTouchEvent(b_2 pScene, e.a.a.e.a.a_2 pSceneTouchEvent) {
		// Touches outside the buttons are consumed and do nothing.
		return true;
	}
}

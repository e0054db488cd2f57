package com.xy.kom.component;

import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;
import com.xy.kom.layer.Layer;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.SmartScene;
import com.xy.kom.scenes.StatusScene;
import com.xy.kom.scenes.UICommonTextureMgr;

import e.a.a.d.d.k;
import e.a.a.d.d.l;
import e.a.a.d.d.t;

/**
 * The tutorial: a step number and a bouncing arrow over what to press next.
 * Steps: 0 new player, 1 choose cards, 2 press start, 4-5 first battle result (saved on a win),
 * 6 upgrade hint, 9 evolve hint, 11-13 gift bag hint, 14 arena hint on the status scene, after
 * which the guide is done. A step is shown when it is the current one or follows it (FROM); a hint
 * (not 1 or 2) asked for again once shown counts as read, and the step moves past it.
 */
public class Guide extends Layer {
	public static final int STEP_DONE = 14;
	private static final String PREF_STEP = "guide_step";
	/** Per shown step: the step it follows, then the arrow's x and y. */
	private static final int[][] STEPS = {
			{ 1, 0, 35 + 23 + 47, 30 }, // over the first card of the grid
			{ 2, 1, 706, 346 }, // over the start button
			{ 5, 4, 520, 260 }, // over the next button of the stage-end dialog
			{ 6, 5, 650, 150 }, // over the upgrade button
			{ 9, 7, 560, 150 }, // over the evolve button
			{ 13, 12, 275, 62 }, // by the gift bag button
			{ STEP_DONE, 13, StatusScene.BTN_ARENA_X + 70, StatusScene.BTN_Y - 55 }, // over the arena button
	};

	public static Guide instance;
	public e.a.a.d.h.c_2 sArrowV;

	private static int sStep = -1;
	private static boolean sShown;
	private static boolean sHidden = true;

	private Guide() {
		sArrowV = new e.a.a.d.h.c_2(0, 0, PlistTextureRegionFactory.createFromAsset(UICommonTextureMgr.getGuideTexture(), "arrow_v.png"));
		sArrowV.registerEntityModifier(new k(new t(new l(0.4f, 0, 12), new l(0.4f, 0, -12))));
		attachChild(sArrowV);
	}

	private static int step() {
		if (sStep < 0) {
			sStep = CCPrefs.getInt(AppContext.getActivity(), PREF_STEP, 0);
		}
		return sStep;
	}

	public static int getCurrentStep() {
		return step();
	}

	public static void jump(int step) {
		step();
		sStep = step;
		sShown = false;
	}

	public static boolean showGuide(int step) {
		int cur = step();
		int[] row = null;
		for (int[] r : STEPS) {
			if (r[0] == step) {
				row = r;
			}
		}
		if (row == null || (step != cur && cur != row[1])) {
			return false;
		}
		if (step == cur && sShown && step != 1 && step != 2) {
			// A hint shown before is read now: 6 leads on to 9 and 9 to the gift steps.
			sStep = step == 9 ? 11 : step + 1;
			sShown = false;
			hide();
			return false;
		}
		sStep = step;
		sShown = true;
		sHidden = false;
		if (instance == null) {
			instance = new Guide();
		}
		e.a.a.d.b_2 target = step == 5 ? GameScene.mHUD : step == STEP_DONE ? GameActivity.mStatusScene : GameActivity.mUnitSelectScene;
		instance.sArrowV.setPosition(row[2] - instance.sArrowV.getWidth() / 2, row[3]);
		target.attachChild(instance);
		return true;
	}

	public static void saveProgress() {
		CCPrefs.saveInt(AppContext.getActivity(), PREF_STEP, step());
	}

	public static boolean isConcerned() {
		return step() < STEP_DONE;
	}

	public static boolean hasGuideDone() {
		return step() >= STEP_DONE;
	}

	public static boolean isHide() {
		return sHidden;
	}

	public static void hide() {
		sHidden = true;
		if (instance != null) {
			instance.detachSelf();
		}
	}

	/** The guide atlas is needed while the tutorial runs. */
	public static boolean shouldLoadTexture(SmartScene scene) {
		return isConcerned();
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The stage-end arrow leaves the HUD once a new battle runs (after a retry).
		if (getParent() == GameScene.mHUD && GameScene.mState == GameScene.GameSceneState.GAME_RUNNING) {
			GameActivity.sInstance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					hide();
				}
			});
		}
	}
}

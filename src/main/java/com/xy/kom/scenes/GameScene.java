package com.xy.kom.scenes;

import android.view.KeyEvent;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;
import com.xy.kom.kits.NumberSprite;
import com.xy.kom.layer.GameDlg;
import com.xy.kom.stages.StageData;
import com.xy.kom.units.Card;
import com.xy.kom.units.Enemy;
import com.xy.kom.units.Fort;
import com.xy.kom.units.Lane;
import com.xy.kom.units.Player;
import com.xy.kom.units.Unit;
import com.xy.kom.units.UnitPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The battle of a stage. The chosen cards sit on the HUD's bottom bar: tapping a card selects it,
 * then tapping a lane sends a copy of its unit there, paid from the mine's resource. The enemy sends
 * its units on a timer. Each update, every idle unit hits the nearest foe (or the enemy fort) in
 * reach on its lane, else walks one step on; the stage ends when a fort falls.
 */
public class GameScene extends SmartScene implements e.a.a.d.f.b_2.b_3 {
	public enum GameSceneState {
		GAME_RUNNING, GAME_PAUSE, GAME_OVER, GAME_FAIL
	}

	public static final int LANE_NUM = 4, LANE_TOP = 108, LANE_H = 58;
	/** Seconds per StageData time slot. */
	public static final float TIME_SLOT = 0.1f;
	/** Column where enemy units enter; the player's enter at column 0. */
	public static final int ENEMY_COL = 60;
	/** Card slots on the bottom bar, lined up with those of unit select. */
	public static final int SLOT_X = 238, SLOT_W = 75, CARD_Y = 399, BAR_Y = 377;

	public static GameSceneState mState = GameSceneState.GAME_OVER;
	public static e.a.a.c.b.e.a_2 mHUD;
	public static SmartEntity mEffectLayer, mTopUILayer;
	/** Die sounds per camp and attack sounds played in the current second; at most 2 each. */
	public static int[] sDieSoundCount = new int[3];
	public static int sAttackSoundCount;

	public Enemy mEnemy;
	public e.a.a.d.h.c_2 mMainUIBottomSprite, mPauseIconSprite, mLaneHLSprite, mRadarHLSprite;
	public ComposedAnimatedSprite mMineSprite;
	/** Mine level; unit select borrows it for its own bottom frame. */
	public NumberSprite mRscLvText;
	/** Left and right fort. */
	public PlistTextureRegion[] mFortRegions;

	private e.a.a.f.d.e.c.a_2 mBgTexture;
	private PlistTexture mUITexture;
	private e.a.a.f.d.h.b_2 mrBg;
	private PlistTextureRegion mrBottom, mrPause, mrLaneHL, mrRadar, mrRadarHL, mrSlotHL;
	private PlistComposedTextureRegion mrMine;
	private GamePauseDlg mGamePauseDlg;
	public StageCompleteDlg mStageCompleteDlg;
	private final Lane[] mLanes = new Lane[LANE_NUM];
	private final SmartEntity mBattleLayer = new SmartEntity(), mFortLayer = new SmartEntity();
	private final SmartEntity mMainUILayer = new SmartEntity(), mCardLayer = new SmartEntity();
	private e.a.a.d.h.c_2 msSlotHL, msRadar;
	private NumberSprite msRsc;
	private final NumberSprite[] msCosts = new NumberSprite[Card.SELECTED_CARD_MAX];
	/** Units placed in this update; they join their lane in the next one. */
	private final ArrayList<Unit> mJoining = new ArrayList<Unit>();
	private int mSelected = -1, mDeployLane = -1;
	private float mSlotTime;
	private boolean mStageWon;

	public GameScene(GameActivity gameActivity) {
		super(gameActivity);
		mHUD = new e.a.a.c.b.e.a_2();
		mEffectLayer = new SmartEntity();
		mTopUILayer = new SmartEntity();
		for (int i = 0; i < LANE_NUM; i++) {
			mLanes[i] = new Lane(i);
		}
	}

	/** Base crystal reward of a stage (0-based index): one more every 50 stages. */
	public static int getBaseCrystal(int stageIndex) {
		return stageIndex / 50 + 1;
	}

	@Override
	public void initTextures() {
		mBgTexture = new e.a.a.f.d.e.c.a_2(1024, 512, e.a.a.f.d.d_2.h);
		mUITexture = PlistTexture.getPlistTexture(mGameActivity.getAssets(), "gfx/game/", "battle_ui.png", "battle_ui.plist", e.a.a.f.d.d_2.h);
		// The dialogs shown in battle need theirs; the gift-bag atlas is also in unit select's list,
		// so it has to be here to stay loaded.
		mTexturesAL = new ArrayList<e.a.a.f.d.e.c.a_2>(Arrays.asList(mBgTexture, mUITexture, GameDlg.tGameDlg,
				GiftBagDlg.tGiftBagDlg, UICommonTextureMgr.tUICommon));
	}

	@Override
	public void initTextureRegions() {
		mrBg = e.a.a.f.d.e.c.b_2.a(mBgTexture, mGameActivity, "gfx/game/battle_bg.jpg", 0, 0);
		mrBottom = PlistTextureRegionFactory.createFromAsset(mUITexture, "bottom_bar.png");
		mrPause = PlistTextureRegionFactory.createFromAsset(mUITexture, "pause_icon.png");
		mrLaneHL = PlistTextureRegionFactory.createFromAsset(mUITexture, "lane_hl.png");
		mrRadar = PlistTextureRegionFactory.createFromAsset(mUITexture, "radar.png");
		mrRadarHL = PlistTextureRegionFactory.createFromAsset(mUITexture, "radar_hl.png");
		mrSlotHL = PlistTextureRegionFactory.createFromAsset(mUITexture, "slot_hl.png");
		mrMine = PlistTextureRegionFactory.createComposedFromAsset(mUITexture, "mine_1.png", "mine_2.png");
		mFortRegions = new PlistTextureRegion[] { PlistTextureRegionFactory.createFromAsset(mUITexture, "fort_l.png"),
				PlistTextureRegionFactory.createFromAsset(mUITexture, "fort_r.png") };
	}

	@Override
	public void createBGAndSprites() {
		setBackground(new e.a.a.d.f.c.e_2(new e.a.a.d.h.c_2(0, 0, mrBg)));
		mLaneHLSprite = new e.a.a.d.h.c_2(Fort.LEFT_FRONT, LANE_TOP, mrLaneHL);
		mMainUIBottomSprite = new e.a.a.d.h.c_2(0, BAR_Y, mrBottom) {
			@Override
			public boolean onAreaTouched(e.a.a.e.a.a_2 event, float x, float y) {
				if (event.f()) {
					selectCard((int) Math.floor((event.d() - SLOT_X) / SLOT_W));
				}
				return true;
			}
		};
		mPauseIconSprite = new e.a.a.d.h.c_2(794 - mrPause.getWidth(), 6, mrPause) {
			@Override
			public boolean onAreaTouched(e.a.a.e.a.a_2 event, float x, float y) {
				if (event.h()) {
					onPause();
				}
				return true;
			}
		};
		mMineSprite = new ComposedAnimatedSprite(8, BAR_Y + 12, mrMine);
		mMineSprite.animate(300);
		msRsc = new NumberSprite(72, BAR_Y + 30, GameSceneTextureMgr.mMainUITexture, "mine_number.png", 5, true);
		msRadar = new e.a.a.d.h.c_2(275, 0, mrRadar);
		mRadarHLSprite = new e.a.a.d.h.c_2(276, 0, mrRadarHL);
		msSlotHL = new e.a.a.d.h.c_2(SLOT_X, BAR_Y, mrSlotHL);
		for (int i = 0; i < msCosts.length; i++) {
			msCosts[i] = new NumberSprite(SLOT_X + SLOT_W * i + 4, BAR_Y + 2, UICommonTextureMgr.rNumbersSmall, 2, true);
		}
		updateRscLv();
		// Built only now: StageCompleteDlg reads GameActivity.mGameScene while it is built.
		mGamePauseDlg = new GamePauseDlg(this);
		mStageCompleteDlg = new StageCompleteDlg(this);
	}

	@Override
	public void attachEverything() {
		mBattleLayer.attachChild(mFortLayer);
		mBattleLayer.attachChild(mLaneHLSprite);
		// Lanes further down are drawn later, over the ones above.
		for (Lane lane : mLanes) {
			mBattleLayer.attachChild(lane.mLayer);
		}
		mBattleLayer.attachChild(mEffectLayer);
		attachChild(mBattleLayer);
		mMainUILayer.attachChild(mMainUIBottomSprite);
		mMainUILayer.attachChild(mMineSprite);
		mMainUILayer.attachChild(msRsc);
		mMainUILayer.attachChild(mCardLayer);
		for (NumberSprite cost : msCosts) {
			mMainUILayer.attachChild(cost);
		}
		mMainUILayer.attachChild(msSlotHL);
		mMainUILayer.attachChild(mPauseIconSprite);
		mMainUILayer.attachChild(msRadar);
		mMainUILayer.attachChild(mTopUILayer);
		mMainUILayer.attachChild(mRadarHLSprite);
		mHUD.attachChild(mMainUILayer);
	}

	@Override
	public void registerTouchAreas() {
		// The pause icon is registered while a stage runs (startNextStage).
		mHUD.registerTouchArea(mMainUIBottomSprite);
	}

	@Override
	public void registerHandlers() {
		mHUD.setOnSceneTouchListener(this);
	}

	@Override
	public boolean IsTexturesLoaded() {
		return mBgTexture.isLoadedToHardware() && mUITexture.isLoadedToHardware();
	}

	@Override
	public void afterSwitchIn(SmartScene fromScene) {
		mGameActivity.getCamera().setHUD(mHUD);
	}

	@Override
	public void onSwitchOut(SmartScene toScene) {
		mGameActivity.getCamera().setHUD(null);
		// The new-card pop-up moves the camera; the next screen needs it back in place.
		mGameActivity.getCamera().A(400, 240);
		mHUD.unregisterTouchArea(mPauseIconSprite);
		StageData.mTotalTimeSlot = 0;
		// The stage-complete dialog still works with the stage just played; the next one starts here.
		if (mStageWon) {
			mStageWon = false;
			GameActivity.sCurrentStage++;
			mGameActivity.mStageData.mStage = GameActivity.sCurrentStage;
		}
		super.onSwitchOut(toScene);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses a running stage; the pause menu offers quitting.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			onPause();
		}
		return true;
	}

	/** Starts the stage GameActivity.sCurrentStage with the chosen cards and shows the battle. */
	public void startNextStage() {
		Player player = mGameActivity.mPlayer;
		List<Card> cards = player.getChosenCards();
		// The chosen cards move from unit select's bottom frame to this bar (before the switch, as
		// a card builds its view outside battle); unit select takes them back when set up again.
		mCardLayer.detachChildren();
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setPosition(SLOT_X + SLOT_W * i, CARD_Y);
			mCardLayer.attachChild(cards.get(i));
		}
		// Current from here, so the units built from now on get their battle sprites.
		swithToScene();
		cleanBattleField();
		StageData.mTotalTimeSlot = 0;
		mSlotTime = 0;
		mStageWon = false;
		player.reset();
		mEnemy = new Enemy(this, GameActivity.sCurrentStage);
		mFortLayer.attachChild(Player.sFort.mBaseSprite);
		mFortLayer.attachChild(mEnemy.mFort.mBaseSprite);
		for (int i = 0; i < msCosts.length; i++) {
			msCosts[i].setVisible(i < cards.size());
			if (i < cards.size()) {
				msCosts[i].setNumberDirect(cards.get(i).getUnit().getStoneCost());
			}
		}
		updateRscLv();
		mMainUILayer.attachChild(mRscLvText);
		mMainUILayer.setVisible(true);
		mHUD.registerTouchArea(mPauseIconSprite);
		clearUserUnit();
		mState = GameSceneState.GAME_RUNNING;
		GameActivity.sSoundPlayer.playBGMusic();
	}

	public void updateRscLv() {
		if (mRscLvText == null) {
			mRscLvText = new NumberSprite(150, 392, GameSceneTextureMgr.mMainUITexture, "mine_number.png", 2, true);
		}
		mRscLvText.setNumberDirect(Player.sMineralsLevel);
	}

	/** Drops the card chosen for placing. */
	public void clearUserUnit() {
		mSelected = -1;
		mDeployLane = -1;
		msSlotHL.setVisible(false);
		mLaneHLSprite.setVisible(false);
		mRadarHLSprite.setVisible(false);
	}

	public void hideMainUI() {
		clearUserUnit();
		mMainUILayer.setVisible(false);
		mHUD.unregisterTouchArea(mPauseIconSprite);
	}

	/** Removes every unit and both forts. */
	public void cleanBattleField() {
		for (Lane lane : mLanes) {
			lane.mLayer.detachChildren();
			lane.mUnits.clear();
		}
		mJoining.clear();
		mFortLayer.detachChildren();
		mEffectLayer.detachChildren();
		mTopUILayer.detachChildren();
	}

	/** Focus lost: a running stage shows the pause menu. */
	public void onPause() {
		if (mState != GameSceneState.GAME_RUNNING || GameActivity.sCurrentScene != this) {
			return;
		}
		mState = GameSceneState.GAME_PAUSE;
		// GamePauseDlg.clear() registers the icon again.
		mHUD.unregisterTouchArea(mPauseIconSprite);
		mGamePauseDlg.setupGamePauseMenu();
	}

	/** Focus back: a paused stage waits for the pause menu's Resume. */
	public void onResume() {
	}

	private void selectCard(int index) {
		if (mState != GameSceneState.GAME_RUNNING || index < 0 || index >= mGameActivity.mPlayer.getChosenCards().size()) {
			return;
		}
		clearUserUnit();
		mSelected = index;
		msSlotHL.setPosition(SLOT_X + SLOT_W * index, BAR_Y);
		msSlotHL.setVisible(true);
		GameActivity.sSoundPlayer.playSound(11);
	}

	/** HUD touches outside its areas: with a card selected, a lane is marked and, on release, chosen. */
	@Override
	public boolean onSceneTouchEvent(e.a.a.d.f.b_2 scene, e.a.a.e.a.a_2 event) {
		float y = event.e();
		if (mState == GameSceneState.GAME_RUNNING && mSelected >= 0 && y >= LANE_TOP && y < LANE_TOP + LANE_NUM * LANE_H) {
			int lane = (int) ((y - LANE_TOP) / LANE_H);
			mLaneHLSprite.setPosition(Fort.LEFT_FRONT, LANE_TOP + LANE_H * lane);
			mRadarHLSprite.setPosition(mRadarHLSprite.getX(), lane * 10 + 4);
			mLaneHLSprite.setVisible(!event.h());
			mRadarHLSprite.setVisible(!event.h());
			if (event.h()) {
				// Placed in the next update, so a unit that died in it can be reused only after the
				// detach that Unit.dead() queued has run.
				mDeployLane = lane;
			}
		}
		return true;
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		// While paused the battlefield stands still; the HUD with the pause menu goes on.
		mBattleLayer.setIgnoreUpdate(mState == GameSceneState.GAME_PAUSE);
		super.onManagedUpdate(pSecondsElapsed);
		if (mState == GameSceneState.GAME_RUNNING && mEnemy != null) {
			updateBattle(pSecondsElapsed);
		}
	}

	private void updateBattle(float pSecondsElapsed) {
		Player player = mGameActivity.mPlayer;
		// Units placed in the last update join now, after the update-thread work of their
		// Unit.reset() (a reused unit) has run.
		for (Unit unit : mJoining) {
			unit.mLane.mUnits.add(unit);
		}
		mJoining.clear();
		if (mDeployLane >= 0) {
			Unit unit = player.getChosenCards().get(mSelected).getUnit();
			if (player.getResource() >= unit.getStoneCost()) {
				player.updateResource(-unit.getStoneCost());
				place(unit.deepCopy(), 0, mDeployLane);
				clearUserUnit();
			}
			mDeployLane = -1;
		}
		for (mSlotTime += pSecondsElapsed; mSlotTime >= TIME_SLOT; mSlotTime -= TIME_SLOT) {
			StageData.mTotalTimeSlot++;
			if (StageData.mTotalTimeSlot % 10 == 0) {
				Arrays.fill(sDieSoundCount, 0);
				sAttackSoundCount = 0;
			}
			Unit unit = mEnemy.nextUnit(StageData.mTotalTimeSlot);
			if (unit != null) {
				place(unit, ENEMY_COL, e.a.a.i.g.e(0, LANE_NUM - 1));
			}
		}
		player.updateResource(player.getMineralsPerMin() * pSecondsElapsed / 60f);
		msRsc.setNumberDirect((int) player.getResource());
		for (Lane lane : mLanes) {
			for (int i = lane.mUnits.size() - 1; i >= 0; i--) {
				Unit unit = lane.mUnits.get(i);
				if (unit.getHealth() <= 0) {
					unit.dead();
					lane.mUnits.remove(i);
				}
			}
			for (int i = 0; i < lane.mUnits.size(); i++) {
				act(lane, lane.mUnits.get(i));
			}
		}
		if (mEnemy.lost() || player.lost()) {
			endStage(mEnemy.lost());
		}
	}

	private void place(Unit unit, int col, int lane) {
		unit.setPos(col, lane, mLanes[lane]);
		unit.attachToScene(mLanes[lane].mLayer);
		mJoining.add(unit);
	}

	/**
	 * A unit decides only when its motions have ended and its last step is done: it attacks the
	 * nearest foe or fort within reach, else takes another step.
	 */
	private void act(Lane lane, Unit unit) {
		unit.update();
		e.a.a.d.d.j step = unit.mMoveByModifier[0];
		if ((unit.mState != UnitPart.UnitState.UNIT_STAND_WALKING && unit.mState != UnitPart.UnitState.UNIT_STAND_ATTACKING)
				|| (step.getSecondsElapsed() > 0 && !step.isFinished())) {
			return;
		}
		UnitPart target = lane.findTarget(unit, unit.mbLeftSide ? mEnemy.mFort : Player.sFort);
		float gap = Lane.getGap(unit, target);
		if (gap <= Lane.getReach(unit)) {
			unit.setAttackTarget(target, Math.max(0, (int) (gap / 10)));
			unit.attack(0);
		} else {
			unit.move();
		}
	}

	private void endStage(boolean win) {
		mState = GameSceneState.GAME_OVER;
		StageData.mTotalTimeSlot = 0;
		if (win) {
			int stage = GameActivity.sCurrentStage;
			float hp = Player.sFort.getHealth() / Player.sFort.getInitHealth();
			int baseCr = getBaseCrystal(stage - 1);
			int[] reward = Player.sLastStageReward;
			reward[0] = Player.getLastStageCoins();
			reward[1] = Math.round(hp * (20 + 2 * stage));
			reward[2] = 50 + 10 * stage;
			// The dialog's info table: below 50% fort health the base crystals only, then one more
			// per 50/base points.
			reward[4] = hp < 0.5f ? 0 : Math.min(baseCr, 1 + (int) ((hp - 0.5f) * 2 * baseCr));
			reward[5] = baseCr;
			Player.updateLastStageCoins(reward[1] + reward[2]);
			Player.setLastStageCrystals(reward[4] + reward[5]);
			Player.changeCrystals(Player.getLastStageCrystals());
			Player.updatePlayerExp(Player.EXP_STAGE_WIN);
			CCPrefs.setLevelPassed(mGameActivity, 0, stage);
			mStageWon = true;
		}
		// Kill coins are kept on a loss too.
		Player.changeCoins(Player.getLastStageCoins());
		mStageCompleteDlg.setupLevelCompleteMenu();
	}
}

/*
 * Robolectric tests of one battle stage reached through AppDriver.toBattle: placing units and
 * their cost, winning and saving a stage, pausing the stage clock, and how unit motions and parts
 * behave with edited key-frame lists. The @Before step puts each test in a running stage and keeps
 * the first chosen card's unit as the prototype. Units placed on the field collect in that
 * prototype's mCopyList. Tests that edit a motion's key frames restore them in finally, so later
 * code sees the original frames.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.droidhen.andplugin.FlashMotionCache;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameScene.GameSceneState;
import com.xy.kom.stages.StageData;
import com.xy.kom.units.Player;
import com.xy.kom.units.Unit;
import com.xy.kom.units.UnitMotion;
import com.xy.kom.units.UnitPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    private GameActivity game;
    private Unit proto;

    @Before
    public void startStage() {
        game = AppDriver.toBattle();
        assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState);
        proto = game.mPlayer.getChosenCards().get(0).getUnit();
    }

    /** Selects the first card of the bottom bar and releases on the lane. */
    private void place(int lane) {
        AppDriver.tap(game, 270, 420);
        // The release lands 29 units into the chosen lane's band, which starts at LANE_TOP plus
        // LANE_H per lane index.
        AppDriver.tap(game, 400, GameScene.LANE_TOP + GameScene.LANE_H * lane + 29);
    }

    @Test
    public void placingAUnitSpendsTheMineResource() {
        Player player = game.mPlayer;
        // Waits until the mine can afford one unit, so the placement is not refused.
        AppDriver.runUntil(() -> player.getResource() >= proto.getStoneCost(), 30000);
        float before = player.getResource();
        place(2);
        // The 0.5 margin allows for the mine accruing during the taps. For example, with 100
        // before and a cost of 30, the resource must be under 70.5.
        assertTrue(player.getResource() < before - proto.getStoneCost() + 0.5f);
        assertEquals(1, proto.mCopyList.size());
        Unit unit = proto.mCopyList.get(0);
        assertEquals(2, unit.mLane.mIndex);
        assertTrue(unit.mbLeftSide && unit.mLane.mUnits.contains(unit));
    }

    @Test
    public void aWonStageIsSavedAndPaid() throws Exception {
        int coins = Player.getCoins(), crystals = Player.getCrystals();
        // a unit every half second, round the lanes, the mine topped up with its cost (test money)
        for (int t = 0, lane = 0; t < 300000 && GameScene.mState == GameSceneState.GAME_RUNNING; t += 16) {
            // t advances 16 ms per frame, so every 480 ms (30 frames) one unit is paid for and
            // placed, cycling the lanes through lane modulo LANE_NUM. The loop ends when the state
            // leaves GAME_RUNNING or after 300 s of game time.
            if (t % 480 == 0) {
                game.mPlayer.updateResource(proto.getStoneCost());
                place(lane++ % GameScene.LANE_NUM);
            }
            AppDriver.run(16);
        }
        assertEquals(GameSceneState.GAME_OVER, GameScene.mState);
        assertTrue(GameActivity.mGameScene.mEnemy.lost());
        assertEquals(1, CCPrefs.getLevelPassed(game, 0));
        assertTrue(Player.getLastStageCoins() > 0);
        assertEquals(coins + Player.getLastStageCoins(), Player.getCoins());
        // Only a lower bound is checked for crystals, unlike the exact check on coins.
        assertTrue(Player.getCrystals() >= crystals + Player.getLastStageCrystals() && Player.getLastStageCrystals() > 0);
        // mStageCompleteDlg is private, so reflection reads it to confirm the dialog is attached
        // to the HUD.
        java.lang.reflect.Field f = GameScene.class.getDeclaredField("mStageCompleteDlg");
        f.setAccessible(true);
        assertSame(GameScene.mHUD, ((e.a.a.d.a_2) f.get(GameActivity.mGameScene)).getParent());
    }

    @Test
    public void pauseStopsTheBattleClockAndResumeRestartsIt() {
        AppDriver.tap(game, 770, 30); // pause icon
        assertEquals(GameSceneState.GAME_PAUSE, GameScene.mState);
        int slot = StageData.mTotalTimeSlot;
        AppDriver.run(1000);
        // The clock must not advance during a second of paused game time.
        assertEquals(slot, StageData.mTotalTimeSlot);
        AppDriver.tap(game, 505, 268); // resume
        assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState);
        AppDriver.run(1000);
        // At least 9 slots per running second means a slot lasts at most about 111 ms (1000 / 9).
        assertTrue(StageData.mTotalTimeSlot >= slot + 9);
    }

    @Test
    public void keyFramesAfterFrame200StayOutOfTheEndGroup() {
        FlashMotionCache.MotionInfo motion = UnitMotion.getMotionInfo(0, 0, 0);
        FlashMotionCache.KeyFrameInfo late = new FlashMotionCache.KeyFrameInfo();
        // Index 201 is past frame 200, so the added frame must stay out of group 6, which keeps
        // length 1.
        late.index = 201;
        motion.keyFrameCache.add(late);
        try {
            assertEquals(1, UnitMotion.initCampModifiersWithSpeed(0, 0, 0, 1f, false)[6].length);
        } finally {
            motion.keyFrameCache.remove(late);
        }
    }

    @Test
    public void aPartWithoutClosingFramesWalksOnAfterItsAttack() {
        FlashMotionCache.MotionInfo motion = UnitMotion.getMotionInfo(0, 0, 4);
        java.util.List<FlashMotionCache.KeyFrameInfo> frames = motion.keyFrameCache;
        motion.keyFrameCache = new java.util.ArrayList<>(frames); // a motion without its closing frames
        // Frames from CELE_FRAME_START[0] on are dropped from the copy only, so the original list
        // is intact for the finally block.
        motion.keyFrameCache.removeIf(frame -> frame.index >= UnitMotion.CELE_FRAME_START[0]);
        try {
            UnitPart arm = new UnitPart(0, 4, true);
            arm.createModifiers(1f, false, 12);
            // Attack, stand, then move must still end in UNIT_WALK without the closing frames.
            arm.attack(0);
            arm.stand();
            arm.move();
            assertEquals(UnitPart.UnitState.UNIT_WALK, arm.mState);
        } finally {
            motion.keyFrameCache = frames;
        }
    }

    @Test
    public void aDyingUnitPlaysItsDieEffectAndBloodAndIsNotReusedMeanwhile() {
        // Waits past slot 10 as well as for the mine to afford a unit.
        AppDriver.runUntil(() -> StageData.mTotalTimeSlot > 10 && game.mPlayer.getResource() >= proto.getStoneCost(), 30000);
        place(2);
        AppDriver.run(100);
        Unit unit = proto.mCopyList.get(0);
        // Damage equal to the unit's current health kills it.
        unit.beAttacked(unit.getHealth());
        AppDriver.run(300);
        assertTrue(unit.mDieEffectSprite.isVisible());
        game.mPlayer.updateResource(proto.getStoneCost());
        place(1);
        assertEquals(2, proto.mCopyList.size()); // a new copy: the dying one is not reset
        assertEquals(UnitPart.UnitState.UNIT_DEAD, unit.mState);
        AppDriver.run(400); // the blood follows 13 frames after the death
        assertTrue(unit.mDieBloodSprite.isVisible());
    }
}

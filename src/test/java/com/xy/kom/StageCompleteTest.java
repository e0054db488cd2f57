package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameScene.GameSceneState;
import com.xy.kom.units.Fort;
import com.xy.kom.units.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageCompleteTest {

    private GameActivity game;
    private int stage;

    @Before
    public void startStage() {
        game = AppDriver.toBattle();
        assertEquals(GameSceneState.GAME_RUNNING, GameScene.mState);
        stage = GameActivity.sCurrentStage;
    }

    /** The fort falls (the win itself is BattleTest's) and the dialog shows. */
    private void fortDown(Fort fort) {
        fort.beAttacked(fort.getInitHealth() * 2);
        AppDriver.run(100);
        assertEquals(GameSceneState.GAME_OVER, GameScene.mState);
    }

    /** The fort falls, then the dialog's right button is pressed. */
    private void endWithFortDown(Fort fort) {
        fortDown(fort);
        AppDriver.tap(game, 564, 343); // next / retry
        AppDriver.run(500);
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);
    }

    @Test
    public void nextAfterAWinGoesToUnitSelectOnTheFollowingStage() {
        endWithFortDown(GameActivity.mGameScene.mEnemy.mFort);
        assertEquals(stage + 1, GameActivity.sCurrentStage);
        assertEquals(stage + 1, game.mStageData.mStage);
    }

    @Test
    public void retryAfterALossGoesToUnitSelectOnTheSameStage() {
        endWithFortDown(Player.sFort);
        assertEquals(stage, GameActivity.sCurrentStage);
        assertEquals(0, CCPrefs.getLevelPassed(game, 0));
    }

    @Test
    public void doubleCoinsPayOnce() {
        GameActivity.sCurrentStage = 3; // the offer starts past stage 2
        fortDown(GameActivity.mGameScene.mEnemy.mFort);
        int coins = Player.getCoins();
        AppDriver.tap(game, 564, 343); // double coins: the video is watched
        AppDriver.tap(game, 564, 343); // the offer is gone
        assertEquals(coins + Player.getLastStageCoins(), Player.getCoins());
        assertEquals(1, game.mVideoADCount[GameActivity.VIDEO_INDEX_WIN_DOUBLE]);
    }

    @Test
    public void theButtonsAreBackInPlaceWhenTheOfferIsGone() {
        GameActivity.sCurrentStage = 3; // with the offer, the middle and right buttons swap places
        fortDown(GameActivity.mGameScene.mEnemy.mFort);
        AppDriver.tap(game, 400, 343); // next
        AppDriver.run(500);
        GameActivity.sCurrentStage = 1; // no offer
        AppDriver.tap(game, 746, 437); // start
        AppDriver.run(500);
        endWithFortDown(Player.sFort); // retry, not evolve
    }

    @Test
    public void atStageOneTheMiddleButtonOpensEvolveWithoutAVideo() {
        fortDown(Player.sFort);
        AppDriver.tap(game, 400, 343); // labelled evolve at stage 1
        assertSame(game.mUnitEvolveScene, GameActivity.sCurrentScene);
        assertEquals(0, game.mVideoADCount[GameActivity.VIDEO_INDEX_WIN_DOUBLE]);
    }
}

/*
 * Pauses a running battle from its pause icon and quits. The game must return to unit select,
 * record the battle as GAME_FAIL, and keep the current stage unchanged.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameScene.GameSceneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePauseTest {

    @Test
    public void quitLeavesTheBattleForUnitSelect() {
        GameActivity game = AppDriver.toBattle();
        int stage = GameActivity.sCurrentStage;
        AppDriver.tap(game, 770, 30); // pause icon
        // The pause state must be reached first, because the quit button at 295,268 only exists on
        // the pause screen.
        assertEquals(GameSceneState.GAME_PAUSE, GameScene.mState);
        AppDriver.tap(game, 295, 268); // quit
        AppDriver.run(500);
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);
        assertEquals(GameSceneState.GAME_FAIL, GameScene.mState);
        assertEquals(stage, GameActivity.sCurrentStage);
    }
}

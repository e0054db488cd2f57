/*
 * Reaches the status hub by pressing play on the start menu. It then checks that stamina is
 * restored from the saved timestamp, that the stage and arena buttons lead to unit select in their
 * game mode, and that back returns to the start menu.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.xy.kom.kits.NumberSprite;
import com.xy.kom.scenes.StatusScene;
import com.xy.kom.units.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusSceneTest {

    private GameActivity game;

    @Before
    public void play() {
        game = AppDriver.startGame();
        AppDriver.tap(game, 400, 350);
        AppDriver.run(500);
        assertSame(GameActivity.mStatusScene, GameActivity.sCurrentScene);
    }

    @Test
    public void staminaComesBackOverTimeUpToFull() throws Exception {
        int full = Player.getPlayerFullStamina();
        // Spending 10 from a full bar leaves room for restoration to show.
        Player.updatePlayerStamina(-10);
        long now = System.currentTimeMillis();
        // A timestamp three restore periods plus one second old counts three whole periods, so
        // stamina goes to full − 10 + 3 = full − 7.
        CCPrefs.saveLong(game, CCPrefs.TIME_STAMP, now - 3 * StatusScene.RESTORE_MS - 1000);
        GameActivity.mStatusScene.handleEnergyRestore();
        assertEquals(full - 7, Player.getPlayerStamina());
        java.lang.reflect.Field shown = StatusScene.class.getDeclaredField("msStamina");
        shown.setAccessible(true);
        NumberSprite number = (NumberSprite) shown.get(GameActivity.mStatusScene);
        // The last digit sprite holds the ones digit; for example, 93 stamina shows tile 3.
        assertEquals((full - 7) % 10, number.mNumberSprite[number.mNumberSprite.length - 1].getCurrentTileIndex());

        // A hundred periods would restore far more than the 10 missing, so this checks that
        // stamina stops at full.
        CCPrefs.saveLong(game, CCPrefs.TIME_STAMP, now - 100 * StatusScene.RESTORE_MS);
        GameActivity.mStatusScene.handleEnergyRestore();
        assertEquals(full, Player.getPlayerStamina());
    }

    @Test
    public void stageAndArenaLeadToUnitSelectInTheirMode() {
        // Hits a point 90,35 inside the button from its top-left constants.
        AppDriver.tap(game, StatusScene.BTN_STAGE_X + 90, StatusScene.BTN_Y + 35);
        AppDriver.run(500);
        assertEquals(AppContext.GAME_MODE_STAGE, AppContext.getGameMode());
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);

        // setupScene is called directly to show the hub again before the arena button is tapped.
        GameActivity.mStatusScene.setupScene();
        AppDriver.run(500);
        AppDriver.tap(game, StatusScene.BTN_ARENA_X + 90, StatusScene.BTN_Y + 35);
        AppDriver.run(500);
        assertEquals(AppContext.GAME_MODE_ARENA, AppContext.getGameMode());
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);
    }

    @Test
    public void backReturnsToTheStartMenu() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.run(500);
        assertSame(GameActivity.mStartMenuScene, GameActivity.sCurrentScene);
    }
}

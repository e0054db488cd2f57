/*
 * Plays one arena fight from the start menu and checks what it costs and records. Stamina drops by
 * the fight cost as soon as Start is tapped. Once the fight ends, the saved win or loss counter
 * and the experience match whichever outcome happened.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.scenes.StatusScene;
import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArenaTest {

    @Test
    public void aFightCostsStaminaAndCountsAWinOrALoss() {
        GameActivity game = AppDriver.startGame();
        AppDriver.tap(game, 400, 350);
        AppDriver.run(500);
        AppDriver.tap(game, StatusScene.BTN_ARENA_X + 90, StatusScene.BTN_Y + 35);
        AppDriver.run(500);
        // Three taps put the first three cards of the grid on the arena team.
        AppDriver.tap(game, 105, 155);
        AppDriver.tap(game, 205, 155);
        AppDriver.tap(game, 305, 155);
        int stamina = Player.getPlayerStamina(), cost = Player.getStamCost(), exp = Player.getPlayerExp();
        AppDriver.tap(game, 746, 437); // start
        assertSame(GameActivity.mArenaScene, GameActivity.sCurrentScene);
        assertEquals(stamina - cost, Player.getPlayerStamina());

        // The outcome is not fixed, so the checks below branch on it. For example, a win expects
        // ARENA_WON 1, ARENA_LOST 0, and exp plus EXP_ARENA_WIN.
        AppDriver.runUntil(() -> Player.getArenaWon() + Player.getArenaLost() > 0, 30000);
        boolean won = Player.getArenaWon() == 1;
        assertEquals(won ? 0 : 1, CCPrefs.getSafeInt(game, CCPrefs.ARENA_LOST));
        assertEquals(won ? 1 : 0, CCPrefs.getSafeInt(game, CCPrefs.ARENA_WON));
        assertEquals(exp + (won ? Player.EXP_ARENA_WIN : Player.EXP_ARENA_LOSE), CCPrefs.getSafeInt(game, CCPrefs.PLAYER_EXP));
    }
}

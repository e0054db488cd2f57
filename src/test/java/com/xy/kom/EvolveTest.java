/*
 * Checks that the evolve screen opens from unit select and from the end-of-stage dialog, and that
 * opening it and tapping on it leaves the player's cards alone. showsTheCards is the check both
 * paths share: the scene is current and it holds the first page of cards.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.xy.kom.units.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvolveTest {

    /** The evolve screen is current and shows the player's cards (the first page of 10). */
    private static void showsTheCards(GameActivity game) {
        assertSame(game.mUnitEvolveScene, GameActivity.sCurrentScene);
        List<Card> cards = game.mPlayer.getAllCards();
        // Only the first page of up to ten cards is attached. A grandparent equal to the scene
        // means each card sits in a layer directly under it.
        for (Card card : cards.subList(0, Math.min(10, cards.size()))) {
            assertSame(game.mUnitEvolveScene, card.getParent().getParent());
        }
    }

    @Test
    public void opensFromUnitSelectTakesNoCardAndBackReturns() {
        GameActivity game = AppDriver.toUnitSelect();
        List<Card> cards = game.mPlayer.getAllCards();
        // A copy taken before the taps, compared with the live list after them, shows that no card
        // was removed or reordered.
        List<Card> before = new java.util.ArrayList<>(cards);
        AppDriver.tap(game, 558, 300); // unit select's Evolve
        showsTheCards(game);
        AppDriver.tap(game, 90, 160); // two cards and where an Evolve button was: nothing is taken
        AppDriver.tap(game, 190, 160);
        AppDriver.tap(game, 675, 365);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.run(100);
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);
        assertEquals(before, cards);
        // The saved card count must also still match, so no removal was written to prefs.
        assertEquals(before.size(), CCPrefs.getCardNum(game));
    }

    @Test
    public void opensFromTheStageEndDialog() {
        GameActivity game = AppDriver.toBattle();
        // Damage far beyond any fort's health ends the stage at once as a win.
        GameActivity.mGameScene.mEnemy.mFort.beAttacked(1e6f);
        AppDriver.run(100);
        AppDriver.tap(game, 400, 343); // the middle button, evolve at stage 1
        AppDriver.run(500);
        showsTheCards(game);
    }
}

/*
 * Covers the unit-select screen: choosing and returning team cards, starting the battle and saving
 * the team, paging the card grid, and the back key after an unlock opened the coin store.
 * getChosenCards is read once and asserted on after each tap, so its size tracks every change.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.UnitSelectScene;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import e.a.a.d.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitSelectTest {

    @Test
    public void tappedCardsMakeTheTeamAndStartOpensTheBattle() {
        GameActivity game = AppDriver.toUnitSelect();
        List<Card> chosen = game.mPlayer.getChosenCards();
        // With an empty team, the start button must not leave the screen.
        AppDriver.tap(game, 746, 437); // start with no team: only the tip
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);

        AppDriver.tap(game, 105, 155); // first card of the grid
        // Tapping an already chosen card again keeps the team at one card.
        AppDriver.tap(game, 105, 155); // a chosen card is not taken twice
        assertEquals(1, chosen.size());
        // A chosen card is moved into the chosen layer, out of the grid.
        assertSame(GameActivity.mUnitSelectScene.mUnitChosenLayer, chosen.get(0).getParent());
        AppDriver.tap(game, 273, 435); // its slot gives it back
        assertEquals(0, chosen.size());

        AppDriver.tap(game, 205, 155);
        AppDriver.tap(game, 305, 155);
        assertEquals(2, chosen.size());
        AppDriver.tap(game, 746, 437);
        AppDriver.run(500);
        assertSame(GameActivity.mGameScene, GameActivity.sCurrentScene);
        assertEquals(GameScene.GameSceneState.GAME_RUNNING, GameScene.mState);
        // the team is saved on leaving
        assertEquals(chosen.get(1).toString(), CCPrefs.getString(game, CCPrefs.CHOSEN_PREFIX + 1));
        assertNull(CCPrefs.getString(game, CCPrefs.CHOSEN_PREFIX + 2));
    }

    @Test
    public void theLeftArrowTurnsThePageBack() throws Exception {
        GameActivity game = AppDriver.toUnitSelect();
        // Cards for every race fill more than one grid page, so the arrows have pages to move
        // between.
        game.mPlayer.genAllRaceCards(); // more than one page
        // Rebuilding from page 0 makes the left arrow start hidden.
        GameActivity.mUnitSelectScene.updateCards(0);
        java.lang.reflect.Field f = UnitSelectScene.class.getDeclaredField("msArrowL");
        f.setAccessible(true);
        Shape left = (Shape) f.get(GameActivity.mUnitSelectScene); // shown past the first page
        AppDriver.tap(game, 485, 237); // the right arrow
        assertTrue(left.isVisible());
        // Tapping the arrow's centre, worked out from its own position and size, does not depend
        // on fixed layout numbers.
        AppDriver.tap(game, left.getX() + left.getWidth() / 2, left.getY() + left.getHeight() / 2);
        assertFalse(left.isVisible());
    }

    @Test
    public void oneBackLeavesAfterTheCoinStoreOfAnUnlock() {
        GameActivity game = AppDriver.toUnitSelect();
        Player.changeCoins(-Player.getCoins());
        // With zero coins the unlock cannot be paid, which opens the coin store.
        AppDriver.tap(game, 498, 435); // the first locked slot
        AppDriver.tap(game, 480, 335); // unlock without the money: the coin store
        assertSame(game.mCoinStoreScene, GameActivity.sCurrentScene);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppDriver.run(100);
        assertSame(GameActivity.mUnitSelectScene, GameActivity.sCurrentScene);
        // The first back returns from the coin store to unit select, and this second one must go
        // straight on to the status hub.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppDriver.run(100);
        assertSame(GameActivity.mStatusScene, GameActivity.sCurrentScene);
    }
}

/*
 * Covers the gift-bag dialogs opened from unit select. buy() opens the lucky gift bag, stores
 * coins, crystals and card count in fields, presses buy, then lets the billing callbacks and 500
 * ms of game time run. The tests compare against those stored values: the default SDK grants
 * nothing, while PaidMiCommplatform grants the bundle. The rich gift bag is paid with crystals
 * directly and needs no billing.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xy.kom.scenes.GiftBagDlg;
import com.xy.kom.scenes.RichGiftBagDlg;
import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    private GameActivity game;
    /**
     * Read just before the buy tap, so grants are measured as differences and do not depend on the
     * starting wallet.
     */
    private int coins, crystals, cards;

    /** Opens the gift bag from unit select and presses buy. */
    private void buy() {
        game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 315, 50); // gift-bag button
        assertTrue(GiftBagDlg.isShowing);
        assertTrue(GiftBagDlg.instance.hasParent());
        coins = Player.getCoins();
        crystals = Player.getCrystals();
        cards = game.mPlayer.getAllCards().size();
        AppDriver.tap(game, 568, 360); // buy
        AppDriver.idle();
        AppDriver.run(500);
    }

    @Test
    public void buyingGoesToMiPayUnpaidAndCloseShutsTheDialog() {
        buy();
        assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, Player.getCoins());
        assertEquals(crystals, Player.getCrystals());
        assertEquals(cards, game.mPlayer.getAllCards().size());
        // Without payment, the lucky-gift flag and "bought_6" keep their unbought values of false
        // and 0.
        assertFalse(GameActivity.bHasBoughtLuckyGift);
        assertEquals(0, CCPrefs.getInt(game, "bought_6"));
        // A failed payment leaves the dialog open; only the close tap at 670,120 removes it from
        // its parent.
        assertTrue(GiftBagDlg.isShowing);

        AppDriver.tap(game, 670, 120); // close
        assertFalse(GiftBagDlg.isShowing);
        assertFalse(GiftBagDlg.instance.hasParent());
    }

    @Test
    @Config(shadows = PaidMiCommplatform.class)
    public void aPaidLuckyGiftGrantsItsCardCoinsAndCrystals() {
        buy();
        // A paid lucky gift adds exactly 2000 coins, 200 crystals and one card.
        assertEquals(coins + 2000, Player.getCoins());
        assertEquals(crystals + 200, Player.getCrystals());
        assertEquals(cards + 1, game.mPlayer.getAllCards().size());
        assertTrue(GameActivity.bHasBoughtLuckyGift);
        assertEquals(1, CCPrefs.getInt(game, "bought_6"));
    }

    @Test
    public void theBoughtRichGiftCardsLeaveTheDialog() {
        game = AppDriver.toUnitSelect();
        // Adding exactly the rich gift's price makes the crystal check pass whatever the starting
        // balance.
        Player.changeCrystals(RichGiftBagDlg.mRichGiftPrice);
        RichGiftBagDlg.showGiftBagDlg(GameActivity.mUnitSelectScene, null); // as unit select offers it after the lucky gift
        cards = game.mPlayer.getAllCards().size();
        AppDriver.tap(game, 560, 355); // buy
        // The purchase appends three cards, so index cards (the old size) is the first new one; it
        // must no longer be attached to the dialog.
        assertEquals(cards + 3, game.mPlayer.getAllCards().size());
        assertFalse(game.mPlayer.getAllCards().get(cards).hasParent());
        assertFalse(RichGiftBagDlg.isShowing);
    }
}

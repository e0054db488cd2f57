package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xy.kom.scenes.GiftBagDlg;
import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    @Test
    public void buyingGoesToRechargeUnpaidAndCloseShutsTheDialog() {
        GameActivity game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 315, 50); // gift-bag button
        assertTrue(GiftBagDlg.isShowing);
        assertTrue(GiftBagDlg.instance.hasParent());
        int coins = Player.getCoins(), crystals = Player.getCrystals(), cards = game.mPlayer.getAllCards().size();

        AppDriver.tap(game, 568, 360); // buy
        AppDriver.idle();
        assertEquals("对不起，该版本暂不支持", ShadowToast.getTextOfLatestToast());
        AppDriver.run(500);
        assertEquals(coins, Player.getCoins());
        assertEquals(crystals, Player.getCrystals());
        assertEquals(cards, game.mPlayer.getAllCards().size());
        assertFalse(GameActivity.bHasBoughtLuckyGift);
        assertEquals(0, CCPrefs.getInt(game, "bought_6"));
        assertTrue(GiftBagDlg.isShowing);

        AppDriver.tap(game, 670, 120); // close
        assertFalse(GiftBagDlg.isShowing);
        assertFalse(GiftBagDlg.instance.hasParent());
    }
}

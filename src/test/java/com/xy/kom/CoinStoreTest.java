/*
 * Drives the running game from the market into the coin store with no money and buys the store's
 * last product. The outcome is then checked twice: once with the default billing SDK, which grants
 * nothing, and once with PaidMiCommplatform installed as a Robolectric shadow, so that sign-in and
 * pay both report success. Both tests share buyInTheCoinStore, which drains the looper and runs
 * 500 ms of game time so the billing callbacks have been applied.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    /** Market without money → the coin store; then its last product, 1000 crystals + 60000 coins. */
    private static GameActivity buyInTheCoinStore() {
        GameActivity game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 645, 180); // market
        // Zeroing both currencies makes the OK tap fail its price check, which sends the game to
        // the coin store instead of buying the good.
        Player.changeCoins(-Player.getCoins());
        Player.changeCrystals(-Player.getCrystals());
        AppDriver.tap(game, 190, 160); // a good
        AppDriver.tap(game, 480, 335); // OK without the money: the coin store
        assertSame(game.mCoinStoreScene, GameActivity.sCurrentScene);
        AppDriver.tap(game, 630, 310);
        // idle runs posted looper work such as the SDK callbacks and toasts; the run after it lets
        // the game loop apply what they changed.
        AppDriver.idle();
        AppDriver.run(500);
        return game;
    }

    @Test
    public void aPurchaseGoesToMiPayAndGrantsNothingUnpaid() {
        GameActivity game = buyInTheCoinStore();
        assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
        assertSame(game.mCoinStoreScene, GameActivity.sCurrentScene);
        assertEquals(0, Player.getCoins());
        assertEquals(0, Player.getCrystals());
        // "bought_5" is a plain int and BOUGHT_MONEY is a hashed safe int; both must still read 0
        // when pay never reported success.
        assertEquals(0, CCPrefs.getInt(game, "bought_5"));
        assertEquals(0, CCPrefs.getSafeInt(game, CCPrefs.BOUGHT_MONEY));
    }

    @Test
    @Config(shadows = PaidMiCommplatform.class)
    public void aPaidPurchaseGrantsAndSavesTheProduct() {
        GameActivity game = buyInTheCoinStore();
        assertEquals("购买成功！道具已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(60000, Player.getCoins());
        assertEquals(1000, Player.getCrystals());
        assertEquals(1, CCPrefs.getInt(game, "bought_5"));
        assertEquals(1, CCPrefs.getSafeInt(game, CCPrefs.BOUGHT_MONEY));
    }
}

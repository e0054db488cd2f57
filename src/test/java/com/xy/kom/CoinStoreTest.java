package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    @Test
    public void aPurchaseGoesToRechargeAndGrantsNothingUnpaid() {
        GameActivity game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 645, 180); // market
        Player.changeCoins(-Player.getCoins());
        Player.changeCrystals(-Player.getCrystals());
        AppDriver.tap(game, 190, 160); // a good
        AppDriver.tap(game, 480, 335); // OK without the money: the coin store
        assertSame(game.mCoinStoreScene, GameActivity.sCurrentScene);

        AppDriver.tap(game, 190, 160); // 5000 coins
        AppDriver.idle();
        assertEquals("对不起，该版本暂不支持", ShadowToast.getTextOfLatestToast());
        AppDriver.run(500);
        assertEquals(0, Player.getCoins());
        assertEquals(0, Player.getCrystals());
        assertEquals(0, CCPrefs.getInt(game, "bought_0"));
        assertEquals(0, CCPrefs.getSafeInt(game, CCPrefs.BOUGHT_MONEY));
    }
}

/*
 * Robolectric tests that drive the upgrade screen by tapping fixed screen points, checking that a
 * mine upgrade costs crystals, a fort upgrade costs coins, and a fort upgrade without coins opens
 * the coin store.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.xy.kom.units.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private GameActivity game;

    @Before
    public void openUpgrade() {
        game = AppDriver.toUnitSelect();
        // Opens the upgrade scene from unit select; the assertion below fails setup if this point
        // stops reaching it.
        AppDriver.tap(game, 731, 300);
        assertSame(game.mUpgradeScene, GameActivity.sCurrentScene);
    }

    @Test
    public void mineTakesCrystalsAndFortTakesCoins() {
        Player.changeCrystals(1000);
        Player.changeCoins(100000);
        // The price is read before tapping, so the expected balance is the old balance minus that
        // price.
        int crystals = Player.getCrystals(), price = game.mPlayer.getMineralsUpgradeMoney();
        AppDriver.tap(game, 245, 335); // mine
        AppDriver.tap(game, 480, 335); // OK
        assertEquals(crystals - price, Player.getCrystals());
        assertEquals(2, CCPrefs.getSafeInt(game, CCPrefs.MINERAL_LEVEL));

        int coins = Player.getCoins();
        price = game.mPlayer.getFortUpgradeMoney();
        AppDriver.tap(game, 545, 335); // fort
        AppDriver.tap(game, 480, 335);
        assertEquals(coins - price, Player.getCoins());
        assertEquals(2, CCPrefs.getSafeInt(game, CCPrefs.FORT_LEVEL));
    }

    @Test
    public void tooFewCoinsOpenTheCoinStore() {
        // Subtracting the whole balance leaves zero coins, whatever the balance was before.
        Player.changeCoins(-Player.getCoins());
        AppDriver.tap(game, 545, 335);
        AppDriver.tap(game, 480, 335);
        assertSame(game.mCoinStoreScene, GameActivity.sCurrentScene);
        assertEquals(1, CCPrefs.getSafeInt(game, CCPrefs.FORT_LEVEL));
    }
}

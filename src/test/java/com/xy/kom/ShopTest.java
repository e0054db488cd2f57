/*
 * Opens the market from unit select before each test and checks its buy and sell tabs. Buying
 * charges the good's price in one currency and moves the good from the goods list to the end of
 * the player's cards. Selling pays the card's recycle value and removes the card. Both tests check
 * that the saved card count follows the list.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private GameActivity game;

    @Before
    public void openMarket() {
        game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 645, 180);
        assertSame(game.mShopScene, GameActivity.sCurrentScene);
    }

    @Test
    public void buyingAGoodPaysItsPriceAndAddsTheCard() {
        // Topping up both currencies makes the second good affordable whatever its price.
        Player.changeCoins(100000);
        Player.changeCrystals(1000);
        // Null slots in sAllGoods are skipped, so the second non-null good is the one drawn at
        // 190,160.
        Card good = Arrays.stream(Player.sAllGoods).filter(c -> c != null).skip(1).findFirst().get(); // 2nd in the grid
        int coins = Player.getCoins(), crystals = Player.getCrystals();
        List<Card> cards = game.mPlayer.getAllCards();
        AppDriver.tap(game, 190, 160);
        AppDriver.tap(game, 480, 335); // OK
        // A good costs only one currency: its value in crystals when useCrystalToBuy is true,
        // otherwise in coins.
        assertEquals(coins - (good.useCrystalToBuy() ? 0 : good.getValue()), Player.getCoins());
        assertEquals(crystals - (good.useCrystalToBuy() ? good.getValue() : 0), Player.getCrystals());
        assertSame(good, cards.get(cards.size() - 1));
        assertFalse(Arrays.asList(Player.sAllGoods).contains(good));
        assertEquals(cards.size(), CCPrefs.getCardNum(game));
    }

    @Test
    public void sellingACardPaysItsValueAndTakesIt() {
        AppDriver.tap(game, 420, 42); // Sell tab
        List<Card> cards = game.mPlayer.getAllCards();
        Card first = cards.get(0);
        int coins = Player.getCoins(), count = cards.size();
        AppDriver.tap(game, 90, 160);
        AppDriver.tap(game, 480, 335);
        assertEquals(coins + first.getRecycleValue(), Player.getCoins());
        assertEquals(count - 1, cards.size());
        // Checked by identity, so an equal card left in the list would not pass for the removed
        // one.
        assertFalse(cards.stream().anyMatch(c -> c == first));
        assertEquals(count - 1, CCPrefs.getCardNum(game));
    }
}

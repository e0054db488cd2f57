package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvolveTest {

    @Test
    public void evolvingPaysAndUsesUpTheMaterial() {
        GameActivity game = AppDriver.toUnitSelect();
        AppDriver.tap(game, 558, 300);
        assertSame(game.mUnitEvolveScene, GameActivity.sCurrentScene);
        Player.changeCoins(100000);
        List<Card> cards = game.mPlayer.getAllCards();
        Card main = cards.get(0), material = cards.get(1);
        int count = cards.size(), coins = Player.getCoins();
        int price = Calculator.evolveCoin(main, material, main.evolve(material));
        AppDriver.tap(game, 90, 160); // the card to evolve
        AppDriver.tap(game, 190, 160); // its material
        AppDriver.tap(game, 675, 365); // Evolve
        assertEquals(coins - price, Player.getCoins());
        assertEquals(count - 1, cards.size());
        assertFalse(cards.stream().anyMatch(c -> c == material));
        assertEquals(main.evolve(material).toString(), CCPrefs.getCard(game, 0));
        assertEquals(count - 1, CCPrefs.getCardNum(game));
    }
}

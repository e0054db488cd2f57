/*
 * Robolectric tests of the ads. The free-coin video on unit select pays its coins and counts the
 * view, a hidden free-coin button pays nothing, and the ad test screen loads and shows ads,
 * checked through toasts. Positions are camera coordinates on an 800 by 480 view, which
 * AppDriver.tap scales to view pixels.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void freeCoinVideoPaysItsReward() {
        GameActivity game = AppDriver.toUnitSelect();
        int coins = Player.getCoins();
        AppDriver.tap(game, 500, 105); // the free-coin button
        AppDriver.run(200);
        // The reward is asserted as exactly 200 coins after 200 ms of game time.
        assertEquals(coins + 200, Player.getCoins());
        assertEquals(1, game.mVideoADCount[GameActivity.VIDEO_INDEX_FREECOIN]);
        assertTrue(ComfirmDlg.instance.hasParent()); // the reward dialog
        AppDriver.tap(game, 270, 335); // where its hidden Cancel sits
        // The dialog is still attached, so the hidden Cancel does not take the tap.
        assertTrue(ComfirmDlg.instance.hasParent());
    }

    @Test
    public void aHiddenFreeCoinButtonPaysNothing() {
        GameActivity game = AppDriver.toUnitSelect();
        game.mVideoADCount[GameActivity.VIDEO_INDEX_FREECOIN] = 3; // three views hide the button
        // Without this refresh the raised count would not reach the button.
        GameActivity.mUnitSelectScene.refreshFreeCoin();
        int coins = Player.getCoins();
        AppDriver.tap(game, 500, 105); // where it was
        AppDriver.run(200);
        assertEquals(coins, Player.getCoins());
    }

    @Test
    public void testScreenLoadsAndShowsAds() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.btn_i_load).performClick();
        AppDriver.idle();
        assertEquals("插屏加载成功", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_v1).performClick();
        AppDriver.idle();
        assertEquals("激励视频加载成功", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_v2).performClick();
        AppDriver.idle();
        // closed, then loaded again for the next show
        assertEquals(4, ShadowToast.shownToastCount());
        // The latest toast is the reload, not the close.
        assertEquals("激励视频加载成功", ShadowToast.getTextOfLatestToast());
    }
}

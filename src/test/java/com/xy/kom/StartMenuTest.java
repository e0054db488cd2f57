/*
 * Starts the game at its start menu before each test and exercises the menu. The tests cover the
 * music and sound toggles with their prefs, the help button showing the privacy text again, the
 * back key's confirm dialog, and the play button creating the player. Buttons are hit with
 * AppDriver.tap at camera coordinates, and a private scene field is read by reflection.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.droidhen.andplugin.ComposedAnimatedButton;
import com.xy.kom.sounds.SoundPlayer;
import com.xy.kom.units.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    private GameActivity game;

    @Before
    public void start() {
        game = AppDriver.startGame();
    }

    @Test
    public void musicAndSoundButtonsFlipTheirPrefs() throws Exception {
        // The music button's tile index mirrors the pref: 1 when off, 0 when on.
        ComposedAnimatedButton music = (ComposedAnimatedButton) field("mBtnMusicSprite");
        // Each tap flips the pref, so two taps bring both music and sound back to where they
        // started.
        AppDriver.tap(game, 708, 44);
        assertFalse(CCPrefs.isMusicEnabled(game));
        assertEquals(1, music.getCurrentTileIndex());
        assertFalse(SoundPlayer.mSoundGameBg.g());
        AppDriver.tap(game, 708, 44);
        assertTrue(CCPrefs.isMusicEnabled(game));
        assertEquals(0, music.getCurrentTileIndex());
        assertTrue(SoundPlayer.mSoundGameBg.g());

        AppDriver.tap(game, 768, 44);
        assertFalse(CCPrefs.isSoundEnabled(game));
        AppDriver.tap(game, 768, 44);
        assertTrue(CCPrefs.isSoundEnabled(game));
    }

    @Test
    public void helpShowsThePrivacyTextAgain() {
        // The dialog from start-up may still be the latest, so help must produce a different,
        // showing instance.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.tap(game, 56, 66);
        AppDriver.idle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help != before && help.isShowing());
        android.widget.TextView text = help.findViewById(android.R.id.message);
        assertTrue(text.getText().toString().contains("rivacy"));
    }

    @Test
    public void backAsksToConfirmThenFinishesOnOk() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The negative button dismisses without finishing, so a second back press is needed to get
        // a fresh dialog to accept.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(game.isFinishing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void playCreatesThePlayerAndShowsTheStatusHub() {
        // No player exists until play is pressed.
        assertNull(game.mPlayer);
        AppDriver.tap(game, 400, 350);
        AppDriver.run(500);
        assertNotNull(game.mPlayer);
        assertSame(GameActivity.mStatusScene, GameActivity.sCurrentScene);
        // first run: the five newbie cards, saved at once
        assertEquals(5, Player.sCards.size());
        assertEquals(5, CCPrefs.getCardNum(game));
        assertTrue(CCPrefs.getRecord(game));
        // a later run reads the saved cards back
        String third = CCPrefs.getCard(game, 2);
        // Lowering the saved count to 3 makes createPlayer read back only the first three cards;
        // the third must come back as the same string.
        CCPrefs.setCardNum(game, 3);
        game.createPlayer();
        assertEquals(3, Player.sCards.size());
        assertEquals(third, Player.sCards.get(2).toString());
    }

    private Object field(String name) throws Exception {
        // Only fields declared on the scene's exact class are found.
        java.lang.reflect.Field f = GameActivity.mStartMenuScene.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(GameActivity.mStartMenuScene);
    }
}

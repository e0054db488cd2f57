/*
 * Follows start-up under Robolectric. StartActivity shows a privacy dialog and requests
 * permissions with code 1024 only after consent. It starts GameActivity once the permission result
 * and the fallback timer are in, and then GameActivity moves from its logo scene to the start
 * menu. Dialogs, permission requests and started intents are read through Robolectric shadows, and
 * AppDriver.idle drains the main looper between steps.
 */
package com.xy.kom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.TextView;

import com.xy.kom.scenes.LogoScene;
import com.xy.kom.sounds.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void privacyThenPermissionsThenTheGameStarts() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(android.R.id.message);
        // Matching "rivacy" accepts both a capital and a lower-case first letter.
        assertTrue(text.getText().toString().contains("rivacy"));
        ShadowActivity shadow = shadowOf(start);
        // No permission may be requested while the privacy dialog is still unanswered.
        assertNull(shadow.getLastRequestedPermission());

        AppDriver.agree();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertFalse(start.isFinishing()); // no game before the permission result

        // The permission prompt was recorded as a started activity; clearing it leaves only later
        // intents to inspect.
        shadow.clearNextStartedActivities(); // the permission prompt
        start.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        java.lang.reflect.Field f = StartActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler fallback = (Handler) f.get(start);
        // Putting message 10 at the front of the activity handler's queue makes both routes to the
        // game fire, so the check below can show the game is started a single time.
        fallback.sendMessageAtFrontOfQueue(fallback.obtainMessage(10)); // the fallback timer fires before the splash fails
        AppDriver.idle();
        // the splash stand-in fails, so the game starts at once (consent is already recorded), and only once
        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // A second intent would mean the timer and the splash failure each launched the game.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(start.isFinishing());
        assertEquals("", GameApplication.sLostOrderDesc); // the lost-order check found none
    }

    @Test
    public void thePrivacyDialogIsBackAfterASwitchAway() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        AppDriver.idle();
        // Pausing, stopping, restarting and resuming acts like leaving the app and coming back;
        // the dialog must show again and agreeing must still request permissions.
        controller.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.agree();
        assertEquals(1024, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void logoThenStartUpThenStartMenuWithMusic() {
        GameActivity game = AppDriver.launch();
        assertSame(game, GameActivity.sInstance);
        assertTrue(GameActivity.sCurrentScene instanceof LogoScene);
        // Loading advances on game time, so the loop is stepped until the start menu is current
        // and initialisation is done, for up to 60000 ms.
        AppDriver.runUntil(() -> GameActivity.sCurrentScene == GameActivity.mStartMenuScene && game.bInitlized, 60000);
        assertNotNull(GameActivity.mStatusScene);
        assertNotNull(GameActivity.mGameScene);
        // A fresh launch starts on stage 1.
        assertEquals(1, GameActivity.sCurrentStage);
        assertTrue(SoundPlayer.mSoundGameBg.g());
    }
}

package com.xy.kom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xy.kom.component.Guide;
import com.xy.kom.scenes.GiftBagDlg;
import com.xy.kom.scenes.RichGiftBagDlg;
import com.xy.kom.scenes.SmartScene;
import com.xy.kom.scenes.UnitSelectScene;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the host's part for the tests and the launcher: starts the app, runs the engine loop, taps the game view. */
public class AppDriver {

    /** Presses the agree button of the dialog on top. */
    public static void agree() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** StartActivity → privacy dialog → permissions → GameActivity, as Android would run it. */
    public static GameActivity launch() {
        newProcess();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        agree();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadow.grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            agree();
        }
        Intent next = shadow.getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    /** The tests share one class loader: the statics that a new process would start without are cleared. */
    private static void newProcess() {
        GameActivity.sCurrentScene = null; // no scene left from an earlier run
        UnitSelectScene.mHasAutoShowGiftBagDlg = GiftBagDlg.isShowing = RichGiftBagDlg.isShowing = false;
        try {
            set(CCPrefs.class, "_preferences", null); // else the prefs of an earlier test stay cached
            set(com.droidfun.sdk.Sdk.class, "sInstance", null); // else ads stay loaded for an earlier game
            set(Guide.class, "sStep", -1);
            set(Guide.class, "sShown", false);
            set(Guide.class, "sHidden", true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Launches and runs the loop until the start-up is done and the start menu is current. */
    public static GameActivity startGame() {
        GameActivity game = launch();
        runUntil(() -> game.bInitlized && GameActivity.sCurrentScene == GameActivity.mStartMenuScene, 60000);
        return game;
    }

    /** Starts the game and plays on to unit select: Play on the start menu, then the hub's stage button. */
    public static GameActivity toUnitSelect() {
        GameActivity game = startGame();
        tap(game, 400, 350);
        run(500);
        tap(game, 290, 335);
        run(500);
        return game;
    }

    /** Plays on from unit select: the first card of the grid joins the team, then Start begins the stage. */
    public static GameActivity toBattle() {
        GameActivity game = toUnitSelect();
        tap(game, 105, 155);
        tap(game, 746, 437);
        run(500);
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and so the engine loop) for the given game time. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the loop frame by frame until the condition holds; the init thread runs in real time meanwhile. */
    public static void runUntil(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current scene " + GameActivity.sCurrentScene);
            }
            run(16);
            try { Thread.sleep(1); } catch (InterruptedException e) { return; }
        }
    }

    /** A tap at camera coordinates, delivered to the game view as view pixels. */
    public static void tap(GameActivity game, float x, float y) {
        View view = game.getWindow().getDecorView().findViewById(android.R.id.content);
        view = ((android.view.ViewGroup) view).getChildAt(0);
        float px = view.getWidth() > 0 ? x * view.getWidth() / 800f : x;
        float py = view.getHeight() > 0 ? y * view.getHeight() / 480f : y;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            run(32);
        }
    }

    public static String name(SmartScene scene) {
        return scene == null ? "none" : scene.getClass().getSimpleName();
    }
}

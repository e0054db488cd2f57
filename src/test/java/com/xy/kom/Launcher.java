/*
 * Launches the game, waits up to 60000 ms for the start menu, then replays the taps given in the
 * "taps" system property. The game is stepped in 16 ms frames, with changes logged in between.
 * follow keeps the last printed scene and toast in fields, so each change is printed once.
 */
package com.xy.kom;

import com.xy.kom.scenes.SmartScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and prints each scene switch and toast (README: "Run the app").
 * Optional taps at camera coordinates: -Dtaps="400,330;120,40". Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private SmartScene shown;
    private String toast;

    /**
     * Steps in 16 ms frames, so 1000 ms runs 63 frames (t = 0 to 992) and 0 ms runs none. Scenes
     * are compared by identity.
     */
    private void follow(long millis) {
        for (long t = 0; t < millis; t += 16) {
            AppDriver.run(16);
            if (GameActivity.sCurrentScene != shown) {
                shown = GameActivity.sCurrentScene;
                System.out.println("scene: " + AppDriver.name(shown));
            }
            // Compared with the last printed text, so the same toast shown twice in a row is
            // printed once.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
        }
    }

    @Test
    public void run() {
        System.out.println("start: StartActivity");
        GameActivity game = AppDriver.launch();
        System.out.println("started: " + game.getClass().getSimpleName());
        AppDriver.runUntil(() -> {
            follow(16);
            return game.bInitlized && GameActivity.sCurrentScene == GameActivity.mStartMenuScene;
        }, 60000);
        follow(1000);
        String taps = System.getProperty("taps", "");
        // An empty property splits into one blank entry, which is skipped, so no taps run. Each
        // entry is "x,y", and a malformed entry throws.
        for (String tap : taps.split(";")) {
            if (tap.trim().isEmpty()) continue;
            String[] xy = tap.split(",");
            System.out.println("tap: " + tap.trim());
            AppDriver.tap(game, Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            follow(1500);
        }
    }
}

/*
 * Static holder for the running GameActivity and a few global settings: game mode, language index
 * and a vertical scale correction. It also has helpers that reach the activity's engine, resources
 * and assets. setActivity must be called before any method that dereferences the activity, such as
 * getPlayer, loadTextures, loadFonts, getString, getAssets or getDeviceId, or those throw
 * NullPointerException.
 */
package com.xy.kom;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.provider.Settings;

import com.xy.kom.units.Player;

import e.a.a.f.c.a_2;
import e.a.a.f.d.b_2;

public class AppContext {
    /**
     * Mode values for setGameMode; they are mutable static ints, not constants.
     */
    public static int GAME_MODE_STAGE = 0;
    public static int GAME_MODE_ARENA = 1;

    private static GameActivity activity;
    private static int sGameMode;

    /**
     * Stays 0 until setLocale is called; getTypeFace treats 0 and 2 specially.
     */
    private static int language = 0;

    private static float scaleYMakeup;

    // 字体类型
    public interface FontType {
        int SYSTEM_SANS_SERIF = 0;
        int CONSTAN = 1;
        int ArnoPro = 2;
    }

    public static float getScaleYMakeup() {
        return scaleYMakeup;
    }

    public static GameActivity getActivity() {
        return activity;
    }

    public static int getGameMode() {
        return sGameMode;
    }

    public static int getLocale() {
        return language;
    }

    public static Player getPlayer() {
        return activity.mPlayer;
    }

    public static void setScaleYMakeup(float scaleT) {
        scaleYMakeup = scaleT;
    }

    public static void setActivity(GameActivity a) {
        activity = a;
    }

    public static void setGameMode(int mode) {
        sGameMode = mode;
    }

    public static void setLocale(int lang) {
        language = lang;
    }

    public static void loadTextures(b_2... textures) {
        activity.getEngine().w().b(textures);
    }

    public static void unloadTextures(b_2... textures) {
        activity.getEngine().w().e(textures);
    }

    /**
     * 定制字体
     *
     * @param type           字体类型
     * @param isSystemSansCh 语言不为 0 时是否直接使用系统字体
     * @return 字体对象
     */
    public static Typeface getTypeFace(int type, boolean isSystemSansCh) {
        // Locale 2 always gets sans-serif, and any other non-zero locale gets it when
        // isSystemSansCh is true; only otherwise is type consulted. Example: locale 1, CONSTAN and
        // false loads font/CONSTAN.TTF from assets, while an unknown type returns null.
        if (getLocale() == 2) {
            return Typeface.SANS_SERIF;
        }
        if (getLocale() != 0 && isSystemSansCh) {
            return Typeface.SANS_SERIF;
        }
        switch (type) {
            case FontType.SYSTEM_SANS_SERIF:
                return Typeface.SANS_SERIF;
            case FontType.CONSTAN:
                // The asset is read on every call; nothing here caches the Typeface.
                return Typeface.createFromAsset(getAssets(), "font/CONSTAN.TTF");
            case FontType.ArnoPro:
                return Typeface.createFromAsset(getAssets(), "font/ArnoPro-Bold.otf");
            default:
                return null;
        }
    }

    /**
     * 加载字体
     *
     * @param fonts 字体数组
     */
    public static void loadFonts(a_2... fonts) {
        activity.getEngine().q().b(fonts);
    }


    public static String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    public static AssetManager getAssets() {
        return activity.getAssets();
    }

    public static String getDeviceId() {
        return Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

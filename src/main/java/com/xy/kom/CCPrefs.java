/*
 * Wraps the app's default SharedPreferences in static accessors, synchronized on the class, for
 * game progress, settings, cards, shop goods and currency values. Each accessor first calls
 * ensureInit, which caches the preferences object from the first Context seen. It then either
 * reads with a fixed default or edits and commits synchronously. Indexed values use keys formed by
 * appending the index to a prefix. setSafeInt stores an integer with an MD5 hex digest of a fixed
 * string plus that integer, and getSafeInt resets the value to a default when they disagree.
 */
package com.xy.kom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CCPrefs // class for managing shared preferences
{

    private static final String CARD = "card";
    private static final String LUCK_CARD = "lucky_card";
    private static final String CARD_NUM = "card_num";
    /**
     * Per-level score keys append the level, so level 3 becomes level_score_3.
     */
    private static final String LEVEL_SCORE = "level_score_";
    /**
     * Appended without a separator, so level 3 becomes level_passed3.
     */
    private static final String LEVEL_PASSED = "level_passed";
    private static final String ARENA_RECORD = "arena_record";
    private static final String MUSIC_ENABLED = "music_enabled";
    private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
    /**
     * The achievement number is appended, e.g. achievements_4; setAchieved always writes true.
     */
    private static final String ACHIEVEMENT_PREF = "achievements_";

    private static final String LAST_DAY = "last_day";

    private static final String NEW_CHECKED = "NEW_CHECKED";
    private static final String RECORD = "record";
    public static final String GOOD_RECOED = "good_recoed";
    public static final String GOOD = "good_";
    public static final String TIME_STAMP = "time_stamp";
    public static final String AD_TIME_STAMP = "ad_time_stamp";
    public static final String SPLASH_TIME_STAMP = "splash_time_stamp";
    /**
     * Suffix for the digest stored beside each value written by setSafeInt, e.g. total_coin_md5.
     */
    private static final String _MD5 = "_md5";

    public static final String TOTAL_COIN = "total_coin";
    public static final String TOTAL_CRYSTAL = "TOTAL_CRYSTAL";
    public static final String ARENA_WON = "arena_won";
    public static final String ARENA_LOST = "arena_lost";
    public static final String BOUGHT_MONEY = "bought_money";
    public static final String DIAMOND_ON_SALE_BOUGHT = "diamond_on_sale_bought";
    public static final String FORT_LEVEL = "Fort_LEVEL";
    public static final String CATAPULT_LEVEL = "CATAPULT_LEVEL";
    public static final String CHOSEN_PREFIX = "CHOSEN_PREFIX";
    public static final String MINERAL_LEVEL = "MINERAL_LEVEL";

    public static final String LEAN_ID = "lean_id";

    public static final String PLAYER_LEVEL = "player_level";
    public static final String PLAYER_EXP = "player_exp";
    public static final String PLAYER_NAME = "player_name";
    public static final String PLAYER_STAMINA = "player_stamina";

    public static final String PACK_NUM = "pack_number";

    /**
     * Default score for a level with no stored record; NO_RECORD is the default for both the arena
     * and the general record flags.
     */
    private static final int BEST_RECORD = 0;
    private static final boolean NO_RECORD = false;

    private static final int NO_PASSED_LEVEL = 0;

    /**
     * Default for total_coin in getSafeInt(Context, String); every other key defaults to
     * DEFAULT_INT.
     */
    private static final int DEFAULT_COINS = 1000;
    private static final int DEFAULT_INT = 0;
    private static final int NO_CARD = 0;

    public static final int NONE = 0;

    /**
     * Shared, lazily created preferences instance; null until the first accessor runs ensureInit.
     */
    private static SharedPreferences _preferences;


    /**
     * Computed once at class initialization as the 32-character lowercase hex MD5 of a fixed
     * string.
     */
    public static final String DES_KEY = md5("shouwangzhengba");

    /*
     *  get and save BEST_RECORD
     */


    public static synchronized int getLevelRecord(Context context, int level)
    {
        ensureInit(context);
        int recoed = _preferences.getInt(LEVEL_SCORE + level, BEST_RECORD);
        return recoed;
    }

    public static synchronized void setLevelRecord(Context context, int level, int record)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putInt(LEVEL_SCORE + level, record);
        // commit writes synchronously before returning, so every setter here blocks its caller
        // while holding the class lock.
        editor.commit();
    }

    public static synchronized int getLevelPassed(Context context, int level)
    {
        ensureInit(context);
        // Returns 0 when the level was never marked; otherwise it returns whatever int
        // setLevelPassed last wrote.
        int passed = _preferences.getInt(LEVEL_PASSED + level, NO_PASSED_LEVEL);
        return passed;
    }

    public static synchronized void setLevelPassed(Context context, int level, int passed)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putInt(LEVEL_PASSED + level, passed);
        editor.commit();
    }

    public static synchronized boolean getArenaRecord(Context context)
    {
        ensureInit(context);
        boolean recoed = _preferences.getBoolean(ARENA_RECORD, NO_RECORD);
        return recoed;
    }

    public static synchronized void setArenaRecord(Context context, boolean record)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(ARENA_RECORD, record);
        editor.commit();
    }

    public static synchronized boolean getRecord(Context context)
    {
        ensureInit(context);
        boolean recoed = _preferences.getBoolean(RECORD, NO_RECORD);
        return recoed;
    }

    public static synchronized void setRecord(Context context, boolean record)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(RECORD, record);
        editor.commit();
    }

    /**
     *  get and save LAST_DAY
     */
    public static synchronized long getLastDay(Context context)
    {
        ensureInit(context);
        // Returns 0 when no day was saved; the unit is whatever the caller of setLastDay passes.
        long last_game_day = _preferences.getLong(LAST_DAY, 0);
        return last_game_day;
    }

    public static synchronized void setLastDay(Context context, long current_day)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putLong(LAST_DAY, current_day);
        editor.commit();
    }

    /*
     *  music and sound
     */

    public static synchronized boolean isMusicEnabled(Context context)
    {
        ensureInit(context);
        // Music and sound both default to on when never set.
        return _preferences.getBoolean(MUSIC_ENABLED, true);
    }

    public static synchronized void enableMusic(Context context, boolean enable)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(MUSIC_ENABLED, enable);
        editor.commit();
    }

    public static synchronized boolean isSoundEnabled(Context context)
    {
        ensureInit(context);
        return _preferences.getBoolean(SOUND_EFFECT_ENABLED, true);
    }

    public static synchronized void enableSound(Context context, boolean enable)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(SOUND_EFFECT_ENABLED, enable);
        editor.commit();
    }

    /*
     *  achievements
     */

    public static synchronized boolean isAchieved(Context context, int achi)
    {
        ensureInit(context);
        return _preferences.getBoolean(ACHIEVEMENT_PREF + achi, false);
    }

    public static synchronized void setAchieved(Context context, int achi)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(ACHIEVEMENT_PREF + achi, true);
        editor.commit();
    }

    public static synchronized void setSafeInt(Context context, String key, int value) {
        // The digest input is the fixed getWifiMac string followed by the decimal value, e.g. that
        // string plus 1000. getSafeInt rebuilds the same string when reading.
        String macAddress = getWifiMac(context)+value;

        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        // The value and its digest are committed in two steps on the same editor. getSafeInt holds
        // the same class lock, so it cannot run between them.
        editor.putInt(key, value);
        editor.commit();

        String md5 = CCPrefs.md5(macAddress);
        editor.putString(key + _MD5, md5);
        editor.commit();
    }

    public static synchronized int getSafeInt(Context context, String key, int def_value){
        ensureInit(context);
        String macAddress = getWifiMac(context);
        // Reads the stored value, or def_value if absent, and rebuilds the digest from it.
        int coin = _preferences.getInt(key, def_value);

        String md5 = md5(macAddress + coin);
        // A missing digest reads as null, which never equals the computed string, so a value
        // written by saveInt without a digest also fails the check.
        String orgMd5 = _preferences.getString(key + _MD5, null);
        if (md5.equals(orgMd5)) {
            return coin;
        } else {
            // On mismatch the stored value is overwritten with def_value and a fresh digest.
            // Example: the first read of total_coin with nothing stored gets 1000 and finds no
            // digest, so it writes 1000 with its digest and returns 1000; a later call then
            // matches.
            setSafeInt(context, key, def_value);
            return def_value;
        }
    }

    public static synchronized int getSafeInt(Context context, String key) {
        // key must be non-null; total_coin defaults to 1000 and any other key to 0.
        if (key.equals(CCPrefs.TOTAL_COIN)) {
            return getSafeInt(context, key, DEFAULT_COINS);
        } else {
            return getSafeInt(context, key, DEFAULT_INT);
        }
    }

    /*
     *  Generic int
     */
    public static synchronized int getInt(Context context, String key) {
        ensureInit(context);
        int ret = _preferences.getInt(key, 0);

        return ret;
    }

    public static synchronized int getInt(Context context, String key, int defValue) {
        ensureInit(context);
        int ret = _preferences.getInt(key, defValue);

        return ret;
    }

    public static synchronized void saveInt(Context context, String key, int value) {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    /*
	 *  Generic long
	 */
    public static synchronized long getLong(Context context, String key, long defValue) {
        ensureInit(context);
        long ret = _preferences.getLong(key, defValue);

        return ret;
    }

    public static synchronized void saveLong(Context context, String key, long value) {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();

        editor.putLong(key, value);
        editor.commit();
    }

    /*
     * Generic string
     */
    public static synchronized String getString(Context context, String key) {
        ensureInit(context);
        // Returns null when the key is absent; getCard, getLuckyCard and getGood behave the same
        // way.
        String ret = _preferences.getString(key, null);

        return ret;
    }

    public static synchronized void saveString(Context context, String key, String value) {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static synchronized void remove(Context context, String key){
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        // Removes only the given key; a value written by setSafeInt keeps its digest entry under
        // key plus _md5 unless that is removed too.
        editor.remove(key);
        editor.commit();
    }
    /*
     *
     * Card info
     */

    public static synchronized String getCard(Context context, int idx)
    {
        ensureInit(context);
        // Cards for a slot are stored under card plus the index, e.g. card2; the count read by
        // getCardNum is stored separately and is not updated here.
        String cards = _preferences.getString(CARD + idx, null);
        return cards;
    }

    public static synchronized void setCard(Context context, int idx, String cards)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putString(CARD + idx, cards);
        editor.commit();
    }

    public static synchronized int getCardNum(Context context)
    {
        ensureInit(context);
        int card_num = _preferences.getInt(CARD_NUM, NO_CARD);
        return card_num;
    }

    public static synchronized void setCardNum(Context context, int card_num)
    {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putInt(CARD_NUM, card_num);
        editor.commit();
    }

    public static synchronized String getLuckyCard(Context context) {
        ensureInit(context);
        String cards = _preferences.getString(LUCK_CARD, null);
        return cards;
    }

    public static synchronized void setLuckyCard(Context context, String card) {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putString(LUCK_CARD, card);
        editor.commit();
    }

    public static synchronized boolean isDiamondOnSaleBoughtEnabled(Context context)
    {
        ensureInit(context);
        return _preferences.getBoolean(DIAMOND_ON_SALE_BOUGHT, false);
    }

    public static synchronized void setDiamondOnSaleBoughtEnabled(Context context, boolean enable)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(DIAMOND_ON_SALE_BOUGHT, enable);
        editor.commit();
    }
    /*
     * get and save new_checked
     */

    public static synchronized boolean hasNewChecked(Context context)
    {
        ensureInit(context);
        return _preferences.getBoolean(NEW_CHECKED, false);
    }

    public static synchronized void setNewChecked(Context context, boolean checked)
    {
        ensureInit(context);

        SharedPreferences.Editor editor = _preferences.edit();
        editor.putBoolean(NEW_CHECKED, checked);
        editor.commit();
    }
    /*
     * get and save goodlist
     */

    public static synchronized String getGood(Context context, int i) {
        ensureInit(context);
        // Good entries use good_ plus the index, e.g. good_5.
        String good = _preferences.getString(GOOD + i, null);
        return good;
    }

    public static synchronized void saveGood(Context context, int i, String good) {
        ensureInit(context);
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putString(GOOD + i, good);
        editor.commit();
    }
    public static synchronized String getWifiMac(Context context) {
        // Returns the same fixed string for every context. The digests of setSafeInt and
        // getSafeInt depend on it, so changing it makes every stored digest mismatch and resets
        // those values to their defaults on the next read.
        return "InfiniteWar";
    }

    private static void ensureInit(Context context) {
        // Only the first call's Context is used, and later contexts are ignored. Every caller is a
        // synchronized method, so this check and assignment run under the class lock.
        if(_preferences == null) {
            _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * 执行md5值的变换， 输入一个String， 输出一个String 的md5值。
     * @param plainText
     * @return
     */
    public static final String md5(String plainText) {
        byte[] bText = null;
        /* 将字符串转变为byte数组 */
        try {
            // If UTF-8 encoding fails, the digest is taken over zero bytes instead of throwing.
            bText = plainText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bText = new byte[0];
        }
        /* 用来将byte字节转成16进制数 */
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        MessageDigest md5Temp = null;
        String result = null;
        try {
            // If the MD5 algorithm is unavailable, the exception is printed and null is returned.
            md5Temp = MessageDigest.getInstance("MD5");
            md5Temp.update(bText);
            byte[] md = md5Temp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each of the 16 digest bytes becomes two lowercase hex characters, high nibble
                // first, giving 32 characters. The byte is sign-extended to int before >>> 4, and
                // & 0xf keeps only its high four bits; e.g. byte 0xA3 (-93) yields 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[ byte0 & 0xf];
            }

            //convert to string
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}

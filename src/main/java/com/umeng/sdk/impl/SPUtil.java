/*
 * Keeps key-value data in one private SharedPreferences file through static methods that share a
 * Context and file name. init sets both and must run before any other method, or mContext is null
 * when they call getSharedPreferences. Each read or write picks the SharedPreferences method that
 * matches the runtime type of the value or default passed in.
 */
package com.umeng.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import com.df.recharge.LogUtil;

import java.util.Map;

public class SPUtil {
    /**
     * Empty until init runs.
     */
    private static String FILE_NAME = "";

    private static Context mContext;

    public static void init(Context context, String fileName) {
        mContext = context;
        // The suffix is added to the given name, so init(ctx, "pay") opens the file "pay.psp".
        FILE_NAME = fileName + ".psp";
    }

    public static void clear() {
        // apply() writes to disk asynchronously.
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        settings.edit().clear().apply();
    }

    public static boolean contains(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    /**
     * The default's type chooses the getter, so get("n", 0) reads an int. A null default, or one
     * of any other type, returns null without reading. Per SharedPreferences, a stored value of a
     * different type makes the typed getter throw ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        Object obj = null;
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            obj = settings.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            obj = settings.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            obj = settings.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            obj = settings.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            obj = settings.getLong(key, (Long) defaultObject);
        }
        return obj;
    }

    public static Map<String, ?> getAll() {
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    public static void put(String key, Object object) {
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object != null) {
            LogUtil.e("SPUtil", "invalid put data: " + object.toString());
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences settings = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Removing a key that is absent changes nothing.
        settings.edit().remove(key).apply();
    }
}

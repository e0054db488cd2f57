/*
 * Static logging wrapper that stays silent until setEnable(true) and appends the calling code
 * location to each message; v takes its own tag, the others use TAG_PREFIX.
 */
package com.xy.kom;

import android.util.Log;

public class LogUtil {
    private LogUtil(){}

    private final static String TAG_PREFIX = "fortConquer";
    /**
     * False by default, so nothing is logged before setEnable(true).
     */
    private static boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void v(String tag, String msg){
        if (sEnable){
            // Index 3 skips the stack-walking frames and this method, so on Android the appended
            // frame is the code that called LogUtil.
            Log.v(tag, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void d(){
        if (sEnable){
            Log.d(TAG_PREFIX, " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void d(String msg){
        if (sEnable){
            Log.d(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void e(String msg){
        if (sEnable){
            Log.e(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

    public static void e(String msg, String err){
        if (sEnable){
            Log.e(TAG_PREFIX, msg + " " + err + " at " + Thread.currentThread().getStackTrace()[3].toString());
        }
    }

}

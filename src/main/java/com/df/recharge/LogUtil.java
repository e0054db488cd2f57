/*
 * Static logging at debug, error and verbose levels under one tag, with the calling site appended
 * to each message. Output is controlled by a process-wide switch set through setEnable; when that
 * switch is off, Log.isLoggable decides for the tag and level.
 */
package com.df.recharge;

import android.util.Log;

/**
 * Utility class for logging.
 * 
 */
public class LogUtil {
  private static final String TAG_PREFIX = "dfsdk";
  private static boolean sEnable=false;
 
  private LogUtil() {
    // Will never be instantiated.
  }

  public static void d() {
    if (enabled(Log.DEBUG)) {
      // Index 3 skips the two stack-walking frames and this method's own frame, so the appended
      // location is the code that called LogUtil.
      Log.d(TAG_PREFIX, " at " + Thread.currentThread().getStackTrace()[3].toString());
    }
  }

  public static void d(String msg) {
    if (enabled(Log.DEBUG)) {
      Log.d(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
    }
  }

  public static void e(String msg) {
    if (enabled(Log.ERROR)) {
      Log.e(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
    }
  }

  public static void e(String msg,String err) {
    if (enabled(Log.ERROR)) {
      Log.e(TAG_PREFIX, msg + " "+err+" at " + Thread.currentThread().getStackTrace()[3].toString());
    }
  }

  private static boolean enabled(int level) {
      // setEnable(true) turns on every level; when it is false, the system's per-tag log level
      // decides.
      if(sEnable){
          return true;
      }
    return Log.isLoggable(TAG_PREFIX, level);
  }

  public static void setEnable(boolean enable) {
    sEnable = enable;
  }

  public static void v(String msg) {
    if (enabled(Log.VERBOSE)) {
      Log.v(TAG_PREFIX, msg + " at " + Thread.currentThread().getStackTrace()[3].toString());
    }
  }
}

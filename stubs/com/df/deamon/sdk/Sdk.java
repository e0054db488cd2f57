// A plain stand-in of the maker's process ("daemon") glue: init keeps nothing alive; isMainProcess tells the
// app's main process from its others by process name.
package com.df.deamon.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Sdk {

    public static void init(Context context, String appKey, String channel) {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}

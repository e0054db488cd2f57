/*
 * Builds one process-wide settings map at class load from build constants, with the top-level
 * payment entries copied in by reference. getConfig hands out that same mutable map, so a change
 * by any caller is seen by all.
 */
package com.xy.kom;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static Map<String, Object> sConfigBase = new HashMap<String, Object>() {
        {
            put("radom", BuildConfig.RADOM);
            put("appName", BuildConfig.APP_NAME);//游戏名称
            // This entry and the isPortrait and useLocalCfg entries are literal false values, not
            // read from build constants.
            put("debuggable", false);
            put("isPortrait", false);//竖屏 横评
            put("lcClassName", BuildConfig.LC_CLASS_NAME);
            put("flavor", BuildConfig.FLAVOR);//当前渠道
            put("versionCode", BuildConfig.VERSION_CODE);//当前版本号
            put("packageName", BuildConfig.APPLICATION_ID);//包名
            put("useLocalCfg", false);
            put("privateFile", BuildConfig.PRIVATE_FILE);
            put("showPrivate", BuildConfig.PRIVATE_SHOW);//是否显示隐私协议
            put("appidKs", BuildConfig.APPID_KS);
            put("appNameKs", BuildConfig.APP_NAME_KS);
            put("appidTt", BuildConfig.APPID_TT);
            putAll(BuildConfig.PAY_MAP);
        }
    };

    public static Map<String, Object> getConfig() {
        return sConfigBase;
    }
}

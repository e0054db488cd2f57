package com.xy.kom;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xy.kom.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
  public static final String RADOM = "20211021153413";
  public static final String PRIVATE_FILE = "syt";
  public static final boolean PRIVATE_SHOW = true;
  public static final String DK1 = "YOUR_DK1";
  public static final String DK2 = "";
  public static final String APPID_KS = "";
  public static final String APP_NAME_KS = "kom";
  public static final String APPID_TT = "";
  public static final String APP_NAME = "兽王争霸";
  public static final String LC_CLASS_NAME = "kom";
  public static final boolean IS_PORTRAIT = false;

    //计费购买映射
    public static final Map<String, Object> PAY_MAP = new HashMap<String, Object>(){{
        put("payAppIdMi","YOUR_MI_PAY_APP_ID");
        put("payAppKeyMi","YOUR_MI_PAY_APP_KEY");
        put("payMapMi",new HashMap<String, Object>(){{
            put("5000金币","sw_011");
            put("20000金币","sw_012");
            put("100000金币","sw_013");
            put("100水晶","sw_008");
            put("500水晶","sw_009");
            put("1000水晶＋60000金币","sw_010");
            put("幸运礼包","sw_014");
        }});
    }};
}

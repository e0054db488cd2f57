/*
 * Application setup: the daemon SDK starts as soon as the base context attaches, and onCreate
 * continues only in the main process, where analytics, the parent's config, Volley and recharge
 * are initialised in that order. initRecharge adds a listener to the shared config map that stores
 * a lost order's description in sLostOrderDesc.
 */
package com.xy.kom;

import android.content.Context;

import com.df.deamon.sdk.Sdk;
import com.df.recharge.OnCheckOrderListener;
import com.df.recharge.Recharge;
import com.umeng.sdk.impl.AdApp;
import com.xy.kom.units.AnalyticsUtil;
import com.xy.kom.volley.VolleyUtil;

import java.util.Map;

public class GameApplication extends AdApp {

    /**
     * Stays empty until a lost order is reported; StartActivity writes it too.
     */
    public static String sLostOrderDesc = "";

    private void initRecharge() {
        Map<String, Object> map = AppConfig.getConfig();
        map.put("lostOrderListener", new OnCheckOrderListener() {
            @Override
            public void onCheckOrderResult(boolean hasLostOrder, String desc) {
                LogUtil.d("hasLostOrder " + hasLostOrder);
                if (hasLostOrder) {
                    sLostOrderDesc = desc;
                }
            }
        });
        Recharge.get().init(this, map);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Sdk.init(this, "YOUR_DEAMON_SDK_APP_KEY", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!Sdk.isMainProcess(this)) {
            return;
        }
        AnalyticsUtil.init(this);
        init(AppConfig.getConfig());
        VolleyUtil.init(this);
        initRecharge();
    }

}

/*
 * Declares the contract every payment channel implements. isSupport and init set a channel up from
 * an Application and a config map. recharge, checkOrder and consumeLostOrder handle orders and
 * report results through listeners, and exitConfirm decides when the game may close. The remaining
 * methods mirror Activity lifecycle, intent and result callbacks so a channel can follow its host
 * Activity.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public interface IRecharge {
    boolean isSupport();
    void init(Application context, Map<String , Object> config);

    /**
     * 如果成功支持，直接调用listener.onSuccess，不支持，调用listener.onFail
     * @param activity
     * @param amout
     * @param orderDesc
     * @param listener
     */
    void recharge(Activity activity, int amout, String orderDesc, OnRechargeListener listener);
    void consumeLostOrder();
    void checkOrder(OnCheckOrderListener listener);
    void exitConfirm(Activity activity, OnExitListener listener);
    void onEvent(String eventName, Object value);
    void onCreate(Activity activity, Map<String , Object> config);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onDestroy(Activity activity);
    void onStop(Activity activity);
    void onRestart(Activity activity);
    void handleIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

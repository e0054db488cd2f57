/*
 * Lazily created singleton that starts a billing request through GameInterface.doBilling and hands
 * the callback's result code to a listener. Code 1 leads to onSuccess; every other code leads to
 * onFail with the code as a string and the callback's message.
 */
package com.df.recharge;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.xiaomi.gamecenter.sdk.ko;

public class RechargeMigu {
    private static RechargeMigu instance;

    public static RechargeMigu getInstance() {
        if (instance == null) {
            instance = new RechargeMigu();
        }
        return instance;
    }

    public void recharge(Activity activity, String str, OnRechargeListener onRechargeListener) {
        GameInterface.doBilling(activity, 2, str, "888" + System.currentTimeMillis(), 0, new GameInterface.IPayCallback() {
            @Override // cn.cmgame.billing.api.GameInterface.IPayCallback
            public void onResult(int i, String str2, Object obj) {
                ko.e("resultcode : " + i);
                // 1 equals BillingResult.SUCCESS; when the listener is null, the result is
                // otherwise ignored.
                if (i == 1) {
                    if (onRechargeListener != null) {
                        onRechargeListener.onSuccess();
                    }
                } else if (onRechargeListener != null) {
                    onRechargeListener.onFail(i + "", str2);
                }
            }
        });
    }
}

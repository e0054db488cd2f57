// A plain stand-in of the maker's WeChat-pay layer (the base of RechargeMi). It never pays: WeChat pay is
// off, payWx fails at once, and no order is ever found or verified.
package com.df.recharge;

import android.app.Activity;

public class RechargeWx extends Recharge {

    /** The channel's own pay (RechargeMi's Mi pay, which refuses) stays on. */
    protected boolean isFlavorEnabled() {
        return true;
    }

    protected boolean isWxEnabled() {
        return false;
    }

    protected void payWx(Activity activity, int amount, String orderDesc, OnRechargeListener listener) {
        if (listener != null) {
            listener.onFail("-1", "notSupport");
        }
    }

    protected void checkWxOrder(OnCheckOrderListener listener) {
        if (listener != null) {
            listener.onCheckOrderResult(false, "");
        }
    }

    public static void verifyOrder(Activity activity, String orderId, OnVerifyOrderListener listener) {
        listener.onVerifyOrderResult(false, "-1", "notPaid");
    }
}

/*
 * Callback with the pay server's verdict on one order id.
 */
package com.df.recharge;

public interface OnVerifyOrderListener {
    void onVerifyOrderResult(boolean ok, String errCode, String errMsg);
}

/*
 * Callback with the outcome of one payment: success, or failure with a code and message.
 */
package com.df.recharge;

public interface OnRechargeListener {
    void onSuccess();
    void onFail(String errCode, String errMsg);
}

/*
 * Callback reporting whether a lost order was found, with its description.
 */
package com.df.recharge;

public interface OnCheckOrderListener {
    void onCheckOrderResult(boolean hasLostOrder, String desc);
}

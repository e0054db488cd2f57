package com.df.recharge;

/**
 * The payment layer of this build's flavor ("mi"); Recharge.get() finds it by name.
 */
public class RechargeManager {
    public static IRecharge get() {
        return new RechargeMi();
    }
}

package com.df.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.sdk.impl.SPUtil;
import com.xy.kom.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void applicationStartInitialisesThePaymentLayer() {
        // Robolectric starts GameApplication from the manifest
        assertSame(AppConfig.getConfig(), Recharge.sConfig);
        SPUtil.put("order", "o-1");
        assertEquals("o-1", SPUtil.get("order", ""));
    }

    @Test
    public void defaultRechargeRefusesPaysAndConfirmsExit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] fail = new String[2];
        Recharge.get().recharge(activity, 600, "coins", new OnRechargeListener() {
            @Override public void onSuccess() { fail[0] = "paid"; }
            @Override public void onFail(String errCode, String errMsg) { fail[0] = errCode; fail[1] = errMsg; }
        });
        assertEquals("-1", fail[0]);
        assertEquals("notSupport", fail[1]);

        final boolean[] lost = {true};
        Recharge.get().checkOrder(new OnCheckOrderListener() {
            @Override public void onCheckOrderResult(boolean hasLostOrder, String desc) { lost[0] = hasLostOrder; }
        });
        assertFalse(lost[0]);

        final int[] exits = {0};
        OnExitListener exit = new OnExitListener() {
            @Override public void onExitGame() { exits[0]++; }
        };
        Recharge.get().exitConfirm(activity, exit);
        assertEquals(0, exits[0]);
        Recharge.get().exitConfirm(activity, exit);
        assertTrue(exits[0] == 1);
    }
}

/*
 * Robolectric tests of the recharge layer as the app starts it: the payment singleton and stored
 * preferences, checking for a lost order from saved order keys, and a payment taken while the Mi
 * SDK is not yet initialised. Each test reaches the game through AppDriver, which clears shared
 * statics before launching. Asynchronous work is awaited by looping the main looper until a
 * condition holds.
 */
package com.df.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.umeng.sdk.impl.SPUtil;
import com.xy.kom.AppConfig;
import com.xy.kom.AppDriver;
import com.xy.kom.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import df.pay.R;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void applicationStartInitialisesTheMiPaymentLayer() {
        // Robolectric starts GameApplication from the manifest
        assertSame(AppConfig.getConfig(), Recharge.sConfig);
        assertTrue(Recharge.get() instanceof RechargeMi);
        SPUtil.put("order", "o-1");
        assertEquals("o-1", SPUtil.get("order", ""));
    }

    @Test
    public void aStoredOrderIsVerifiedAndWithNoPayServerNotFound() {
        // Slot 0 gets hasLostOrder as text and slot 1 the description, so the anonymous listener
        // can hand both back to the test.
        final String[] result = new String[2];
        OnCheckOrderListener listener = new OnCheckOrderListener() {
            @Override public void onCheckOrderResult(boolean hasLostOrder, String desc) { result[0] = "" + hasLostOrder; result[1] = desc; }
        };
        // With no order saved, the result must arrive before checkOrder returns, since it is
        // asserted without waiting.
        Recharge.get().checkOrder(listener);
        assertEquals("false", result[0]);
        assertEquals("", result[1]);

        // Cleared so that runUntil waits for the second callback instead of seeing the first.
        result[0] = null;
        SPUtil.put("pay_sp_order_id", "o-1");
        SPUtil.put("pay_sp_order_desc", "5000金币");
        Recharge.get().checkOrder(listener);
        // With an order saved, the result is awaited for up to 30 seconds of real time.
        AppDriver.runUntil(() -> result[0] != null, 30000);
        // No lost order is reported, yet the stored description still comes back.
        assertEquals("false", result[0]);
        assertEquals("5000金币", result[1]);
    }

    @Test
    public void withoutTheMiSdkThePayScreenTakesTheOrderAndFailsWithNoPayServer() throws Exception {
        GameActivity game = AppDriver.startGame();
        // sHasInit is private, so reflection forces the not-initialised path.
        java.lang.reflect.Field init = RechargeMi.class.getDeclaredField("sHasInit");
        init.setAccessible(true);
        init.set(null, false); // the Mi SDK has not finished its start-up
        final String[] fail = new String[1];
        Recharge.get().recharge(game, 200, "5000金币", new OnRechargeListener() {
            @Override public void onSuccess() { fail[0] = "paid"; }
            @Override public void onFail(String errCode, String errMsg) { fail[0] = errCode; }
        });
        assertEquals("支付正在初始化，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertNull(fail[0]); // the pay screen gives the one result

        // The pay screen is started for a result, and its intent carries the order description.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("5000金币", started.intent.getStringExtra("orderDesc"));
        RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_full_pay).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        AppDriver.runUntil(pay::isFinishing, 30000);
        assertEquals(888, shadowOf(pay).getResultCode());

        // onFail gets -404 only after the game receives the pay screen's result code 888.
        shadowOf(game).receiveResult(started.intent, 888, shadowOf(pay).getResultIntent());
        assertEquals("-404", fail[0]);
    }
}

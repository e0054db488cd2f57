/*
 * Replaces the game's two billing calls so that each invokes its listener at once on the calling
 * thread with code 0. This lets purchase tests reach the code that grants the product.
 */
package com.xy.kom;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests only: the billing stand-in set to paid, sign-in and pay both answer 0 (success). */
@Implements(MiCommplatform.class)
public class PaidMiCommplatform {

    @Implementation
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, null);
    }

    @Implementation
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // buyInfo is ignored, so every product pays whatever it is.
        listener.finishPayProcess(0);
    }
}

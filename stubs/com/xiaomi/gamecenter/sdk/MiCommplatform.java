// A plain stand-in of the Xiaomi game-center SDK (sign-in, billing, exit dialog). Sign-in and pay are always
// refused: miLogin and miUniPay answer with a non-zero (failed) code, so nothing is ever paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static final int REFUSED = -1;
    /** The exit dialog's "confirm exit" answer. */
    private static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform sInstance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public static void setNeedCheckPayment(boolean need) {
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(REFUSED, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(REFUSED);
    }

    /** No dialog is drawn: the back press that asked is taken as the confirmation. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}

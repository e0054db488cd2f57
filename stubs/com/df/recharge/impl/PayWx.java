// A plain stand-in of the WeChat pay sender: WeChat is not here, so the request is never sent.
package com.df.recharge.impl;

import android.content.Context;
import android.os.Bundle;

public class PayWx {

    public boolean sendPayReq(Context context, Bundle bundle) {
        return false;
    }
}

// A plain stand-in of the maker's device-id helper: the Android id; the IMEI is not given to apps, so it is
// empty.
package com.df.recharge;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI(Context context) {
        return "";
    }
}

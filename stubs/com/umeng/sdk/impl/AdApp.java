// A plain stand-in of the maker's ad-glue Application base: it keeps the app context; no ad network is
// started and no remote config is fetched.
package com.umeng.sdk.impl;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AdApp extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /** The ad networks named in the options would be started here; none is. */
    public void init(Map<String, Object> options) {
    }

    /** The remote ad config would be refreshed here; there is none to fetch. */
    public void updateConfig() {
    }
}

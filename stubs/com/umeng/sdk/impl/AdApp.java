// A plain stand-in of the maker's ad-glue Application base: no ad network is started and no remote
// config is fetched.
package com.umeng.sdk.impl;

import android.app.Application;

import java.util.Map;

public class AdApp extends Application {
    /** The ad networks named in the options would be started here; none is. */
    public void init(Map<String, Object> options) {
    }

    /** The remote ad config would be refreshed here; there is none to fetch. */
    public void updateConfig() {
    }
}

/*
 * Picks the loader by the config's sdk string: "mi" gives AdLoaderMi, "csj" or "csjdf" gives
 * AdLoaderCsj, and any other value, null included, gives null.
 */
package com.umeng.sdk.impl;

public class AdSdkAdapterMi implements AdSdkAdapter {

    @Override
    public IAdLoader createAdLoader(AdConfig adConfig) {
        if ("mi".equals(adConfig.sdk)) {
            return new AdLoaderMi(adConfig);
        } else if ("csjdf".equals(adConfig.sdk) || "csj".equals(adConfig.sdk)) {
            return new AdLoaderCsj(adConfig);
        }
        return null;
    }
}

// A plain stand-in of the Xiaomi game-center SDK's app info (sign-in and pay are always refused, so the
// values are not kept).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public void setAppId(String appId) {}
    public void setAppKey(String appKey) {}
}

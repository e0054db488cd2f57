// A plain stand-in of the ad front end's listener: every callback the game overrides or Sdk raises, all no-ops.
package com.droidfun.sdk;

public class SdkListener {
    public void onSplashLoaded() {}
    public void onSplashLoadFailed(String error) {}
    public void onSplashShow() {}
    public void onSplashSkip() {}
    public void onSplashTimeOver() {}

    public void onInterstitialLoaded(String posId) {}
    public void onInterstitialLoadFailed(String posId, String error) {}
    public void onInterstitialClosed(String posId) {}

    public void onVideoAdLoaded(String posId) {}
    public void onVideoAdFailed(String posId, String error) {}
    public void onVideoAdReward(String posId) {}
    public void onVideoAdClosed(String posId) {}
}

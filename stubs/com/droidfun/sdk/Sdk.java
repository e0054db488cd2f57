// A plain stand-in of the ad front end (no network, no ad is drawn). Splashes are not supported, so a splash
// load reports failure. Interstitial and video positions load at once; showing one reports (video) the
// reward, then closed. Callbacks are posted to the main looper, to the listener given
// at load time unless showRewardedVideo is given one.
package com.droidfun.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Sdk {
    private static Sdk sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Loaded positions and the listener each was loaded with (which may be null). */
    private final Map<String, SdkListener> mLoaded = new HashMap<String, SdkListener>();

    public static synchronized Sdk get() {
        if (sInstance == null) {
            sInstance = new Sdk();
        }
        return sInstance;
    }

    public void loadSplash(Activity activity, String posId, FrameLayout container, final SdkListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashLoadFailed("not support");
                }
            }
        });
    }

    /** Never reached: no splash ever loads here. */
    public void showSplash(String posId) {
    }

    public synchronized boolean isLoaded(String posId) {
        return mLoaded.containsKey(posId);
    }

    public void loadInterstitial(Activity activity, String posId, SdkListener listener) {
        load(posId, listener, false);
    }

    public void showInterstitial(final String posId) {
        final SdkListener l;
        synchronized (this) {
            if (!mLoaded.containsKey(posId)) {
                return;
            }
            l = mLoaded.remove(posId);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onInterstitialClosed(posId);
                }
            }
        });
    }

    public void loadRewardedVideo(Activity activity, String posId, SdkListener listener) {
        load(posId, listener, true);
    }

    private void load(final String posId, final SdkListener listener, final boolean video) {
        synchronized (this) {
            mLoaded.put(posId, listener);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (video) {
                    listener.onVideoAdLoaded(posId);
                } else {
                    listener.onInterstitialLoaded(posId);
                }
            }
        });
    }

    public void showRewardedVideo(final String posId, SdkListener listener) {
        final boolean loaded;
        SdkListener l;
        synchronized (this) {
            loaded = mLoaded.containsKey(posId);
            l = mLoaded.remove(posId);
        }
        final SdkListener target = listener != null ? listener : l;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (!loaded) {
                    target.onVideoAdFailed(posId, "not loaded");
                    return;
                }
                target.onVideoAdReward(posId);
                target.onVideoAdClosed(posId);
            }
        });
    }

    /** The remote config is never fetched here. */
    public JSONObject getConfig() {
        return null;
    }
}

/*
 * Adapts the Xiaomi mediation SDK to the AdLoader base so that one loader serves the ad type named
 * in its AdConfig: banner, interstitial or rewarded video, while splash always fails. init starts
 * the SDK through a static state code that all instances share. Each load method builds an
 * MMAdConfig and starts an asynchronous request. Its callbacks store the returned ad object, or
 * set a flag for banners, and forward load, show, click and close events to the base callbacks
 * under the config name. isLoaded and the show methods read that stored state, so showing displays
 * nothing until the matching load has called back.
 */
package com.umeng.sdk.impl;

import android.content.res.Configuration;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class AdLoaderMi extends AdLoader {

    // 1: 未初始化, 2: 初始化中, 3: 初始化成功, 4: 初始化失败
    private static int sSdkState = 1;
    private boolean mIsReward;
    /**
     * Set by the banner callbacks: true on load, false on error or dismissal; showBanner reveals
     * the container only while it is true.
     */
    private boolean mIsBannerLoaded = false;
    /**
     * Stays false: loadSplashInner always reports failure, so a splash loader never reports loaded.
     */
    private boolean mIsSplashLoaded = false;

    public AdLoaderMi(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public int getSdkState() {
        return sSdkState;
    }

    @Override
    public void init() {

        // Returns early only while a start is in progress; a call made after success (3) or
        // failure (4) starts the SDK again.
        if (sSdkState == 2) {
            return;
        }
        // Marked in progress before the asynchronous start, so a second call made before the
        // listener fires is ignored.
        sSdkState = 2;

        MIMOAdSdkConfig config =
                new MIMOAdSdkConfig.Builder()
                        .setDebug((Boolean) AdSdkImpl.getOptionMap().get("debuggable"))
                        .setStaging(false)
                        .build();

        // mActivity.get() must return an activity here because its application context is
        // dereferenced; the listener moves the shared state to 3 on success or 4 on failure.
        MiMoNewSdk.init(mActivity.get().getApplicationContext(), getAdConfig().adKey, (String) AdSdkImpl.getOptionMap().get("appName"), config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                sSdkState = 4;
            }

            @Override
            public void onSuccess() {
                sSdkState = 3;
            }
        });
    }

    private MMFullScreenInterstitialAd mMMFullScreenInterstitialAd;

    private MMRewardVideoAd mMMRewardVideoAd;

    @Override
    public boolean isLoaded() {
        // Interstitial and rewarded video count as loaded when an ad object is stored and the base
        // class's isNotExpired() holds; banner and splash use their flags, and any other type
        // reports false.
        if (getAdConfig().type == AdType.AD_TYPE_INTERSTITIAL) {
            return !(mMMFullScreenInterstitialAd == null || !isNotExpired());
        } else if (getAdConfig().type == AdType.AD_TYPE_REWARD_VIDEO) {
            return !(mMMRewardVideoAd == null || !isNotExpired());
        } else if (getAdConfig().type == AdType.AD_TYPE_SPLASH) {
            return mIsSplashLoaded;
        } else if (getAdConfig().type == AdType.AD_TYPE_BANNER) {
            return mIsBannerLoaded;
        }

        return false;
    }

    @Override
    public void loadBannerInner(int width, int height) {
        // A new MMAdBanner is created on each call and is not kept in a field; only
        // mIsBannerLoaded records the outcome.
        MMAdBanner banner = new MMAdBanner(mActivity.get(), getAdConfig().pid);
        banner.onCreate();

        MMAdConfig bannerAdConfig = new MMAdConfig();//用于请求广告的参数封装类
        bannerAdConfig.supportDeeplink = true;
        bannerAdConfig.viewWidth = 600;
        bannerAdConfig.viewHeight = 90;
        bannerAdConfig.setBannerContainer(mBannerContainer);//需要放置Banner广告的ViewGroup
        bannerAdConfig.setBannerActivity(mActivity.get());//Banner广告所在的Activity对象


        // loadAndShow renders into mBannerContainer as soon as the ad arrives, which is why the
        // container is hidden after the request and made visible again in showBanner.
        banner.loadAndShow(bannerAdConfig, new MMAdBanner.BannerAdInteractionListener() {
            @Override
            public void onAdLoad() {
                // onBannerLoaded runs before the flag is set, so a listener that checks isLoaded
                // inside that callback still sees false.
                onBannerLoaded(getAdConfig().name);
                mIsBannerLoaded = true;
            }

            @Override
            public void onError(MMAdError adError) {
                onBannerLoadFailed(getAdConfig().name, adError.errorMessage);
                mIsBannerLoaded = false;
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismissed() {
                onBannerClosed(getAdConfig().name);
                // With the flag cleared, a later showBanner leaves the container hidden until a
                // new load succeeds.
                mIsBannerLoaded = false;
            }

            @Override
            public void onAdClicked() {
                onBannerClicked(getAdConfig().name);
            }
        });

        // Runs right after the request starts, before any callback, so the banner stays hidden
        // until showBanner.
        mBannerContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadInterstitialInner() {

        // The previous interstitial is destroyed and cleared before the new request, so isLoaded
        // reports false while loading and after a failed load.
        if(null != mMMFullScreenInterstitialAd){
            mMMFullScreenInterstitialAd.onDestroy();
            mMMFullScreenInterstitialAd = null;
        }

        MMAdFullScreenInterstitial fullScreenInterstitialAD = new MMAdFullScreenInterstitial(mActivity.get(), getAdConfig().pid);
        fullScreenInterstitialAD.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.setInsertActivity(mActivity.get());
        fullScreenInterstitialAD.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                onInterstitialLoadFailed(getAdConfig().name, mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A success callback that carries null is reported as a load failure with the
                // message "no ad".
                if (null == mmFullScreenInterstitialAd) {
                    onInterstitialLoadFailed(getAdConfig().name, "no ad");
                } else {
                    // Stored before the interaction listener is attached and before
                    // onInterstitialLoaded, so isLoaded is already true when that callback runs.
                    mMMFullScreenInterstitialAd = mmFullScreenInterstitialAd;

                    mMMFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            onInterstitialClicked(getAdConfig().name);
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            onInterstitialClosed(getAdConfig().name);
                        }

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                            onInterstitialShow(getAdConfig().name);
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                            // Dropping the reference after a render failure makes isLoaded false
                            // and turns showInterstitial into a call that shows nothing until the
                            // next load.
                            mMMFullScreenInterstitialAd = null;
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                        }
                    });

                    onInterstitialLoaded(getAdConfig().name);
                }
            }
        });
    }

    @Override
    public void loadRewardedVideoInner() {

        mIsReward = false;

        MMAdRewardVideo rewardVideoAD = new MMAdRewardVideo(mActivity.get(), getAdConfig().pid);
        rewardVideoAD.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        // Image size follows the current orientation. Portrait requests 1080x1920. Landscape, or
        // an undefined orientation, falls to the else branch and requests 1920x1080.
        int orientation = mActivity.get().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖版
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        } else { //横版
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        }

        adConfig.rewardCount = 5;   // 声明在广告落地页上面展示的道具奖励数目
        adConfig.rewardName = "金币";  // 声明在广告落地页上面展示的道具名称
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity.get());

        rewardVideoAD.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                onVideoAdFailed(getAdConfig().name, mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                if (null == mmRewardVideoAd) {
                    onVideoAdFailed(getAdConfig().name, "no ad");
                } else {
                    // Unlike the interstitial path, a stored rewarded ad is destroyed only once a
                    // replacement arrives, so it can still be shown while this request is pending
                    // or if it fails.
                    if (null != mMMRewardVideoAd) {
                        mMMRewardVideoAd.onDestroy();
                    }
                    mMMRewardVideoAd = mmRewardVideoAd;

                    mMMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            onVideoAdClicked(getAdConfig().name);
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            onVideoAdClosed(getAdConfig().name);
                        }

                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            onVideoAdShow(getAdConfig().name);
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                            // An error during playback drops the stored ad, so isLoaded turns
                            // false and showRewardedVideo shows nothing until the next load.
                            mMMRewardVideoAd = null;
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {

                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            // The reward is reported when the video completes, right after the
                            // completion event; onAdReward above has an empty body, so the SDK's
                            // own reward callback has no effect here.
                            onVideoAdComplete(getAdConfig().name);
                            onVideoAdReward(getAdConfig().name);
                        }
                    });

                    onVideoAdLoaded(getAdConfig().name);
                }
            }
        });
    }


    @Override
    public void loadSplashInner() {
        // Every splash request fails at once with "not support", and showSplash below only defers
        // to the base class.
        onSplashLoadFailed("not support");
    }


    @Override
    public void showBanner(int pos) {
        // The base class runs first; the container is made visible and onBannerShow fires only
        // when a banner has loaded and has not been dismissed.
        super.showBanner(pos);
        if (mIsBannerLoaded) {
            mBannerContainer.setVisibility(View.VISIBLE);
            onBannerShow(getAdConfig().name);
        }
    }

    @Override
    public void showInterstitial() {
        super.showInterstitial();
        // Without a stored ad, nothing is shown and no callback fires from here; the base class
        // call above still runs.
        if (mMMFullScreenInterstitialAd != null) {
            mMMFullScreenInterstitialAd.showAd(mActivity.get());
        }
    }

    @Override
    public void showRewardedVideo() {
        super.showRewardedVideo();
        // Same guard as showInterstitial: without a stored rewarded ad, the call only runs the
        // base method.
        if (mMMRewardVideoAd != null) {
            mMMRewardVideoAd.showAd(mActivity.get());
        }
    }

    @Override
    public void showSplash() {
        super.showSplash();
    }


}

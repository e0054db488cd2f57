/*
 * Test screen whose buttons load and show an interstitial under the id "complete" and a rewarded
 * video under "video", with toasts and debug logs reporting each load result. The shared listener
 * reloads each ad after it closes, so another show finds one ready. getTestDeviceInfo is a static
 * helper that reads two device identifiers.
 */
package com.xy.kom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.droidfun.sdk.Sdk;
import com.droidfun.sdk.SdkListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class TestActivity extends Activity {

    /**
     * The anonymous class reads mAdListener when a callback fires, after the field is set, so the
     * reloads pass this same listener back to the SDK.
     */
    private SdkListener mAdListener = new SdkListener() {

        @Override
        public void onInterstitialClosed(String posId) {
            Sdk.get().loadInterstitial(TestActivity.this, posId, mAdListener);
        }

        @Override
        public void onInterstitialLoadFailed(String id, String error) {
            Toast.makeText(TestActivity.this, "插屏加载失败 " + error, Toast.LENGTH_SHORT).show();
            LogUtil.d("fail: " + error);
        }

        @Override
        public void onInterstitialLoaded(String posId) {
            Toast.makeText(TestActivity.this, "插屏加载成功", Toast.LENGTH_SHORT).show();
            LogUtil.d();
        }

        @Override
        public void onVideoAdClosed(String id) {
            Toast.makeText(TestActivity.this, "激励视频关闭", Toast.LENGTH_SHORT).show();
            Sdk.get().loadRewardedVideo(TestActivity.this, id, mAdListener);
            LogUtil.d();
        }

        @Override
        public void onVideoAdFailed(String id, String error) {
            Toast.makeText(TestActivity.this, "激励视频加载失败：" + error, Toast.LENGTH_SHORT).show();
            LogUtil.d();
        }

        @Override
        public void onVideoAdLoaded(String id) {
            Toast.makeText(TestActivity.this, "激励视频加载成功", Toast.LENGTH_SHORT).show();
            LogUtil.d();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }

    public static String[] getTestDeviceInfo(Context context){
        // The array always has length two; entries stay null when context is null or a lookup
        // throws, since the exception is swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                LogUtil.e(deviceInfo[0] + "   " + deviceInfo[1]);
            }catch(Exception e){
            }
        }
        return deviceInfo;
    }

    public void onButtonClick(View v) {
        // Ids not listed fall out of the switch with no action.
        switch (v.getId()) {
            case R.id.btn_i_show:
                if (Sdk.get().isLoaded("complete")) {
                    Sdk.get().showInterstitial("complete");
                    break;
                }
                // not loaded yet: fall through and load it
            case R.id.btn_i_load:
                Sdk.get().loadInterstitial(TestActivity.this, "complete", mAdListener);
                break;
            case R.id.btn_v1:
                Sdk.get().loadRewardedVideo(TestActivity.this, "video", mAdListener);
                break;
            case R.id.btn_v2:
                // Shows without the isLoaded check used for the interstitial; loading is left to
                // btn_v1 or the reload after close.
                Sdk.get().showRewardedVideo("video", mAdListener);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d();
    }
}

/*
 * Launch screen that shows a privacy dialog if configured, requests three permissions, then plays
 * a splash ad and opens GameActivity. onCreate asks through the dialog or requests directly, and
 * both paths meet in onRequestPermissionsResult, which also checks for lost recharge orders and
 * reports app activity. The splash callbacks race a Handler timer, and whichever fires first calls
 * goMain, whose path ends in finish().
 */
package com.xy.kom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.df.recharge.OnCheckOrderListener;
import com.df.recharge.Recharge;
import com.umeng.sdk.impl.SPUtil;
import com.droidfun.app.PrivateDialog;
import com.droidfun.sdk.Sdk;
import com.droidfun.sdk.SdkListener;
import com.umeng.sdk.impl.AdApp;

public class StartActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int MSG_GO_MAIN = 10;
    private Intent intent;
    private PrivateDialog mPrivateDialog;
    /**
     * Posts to the main looper; MSG_GO_MAIN is the fallback that opens the game when the splash
     * never reports an end.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_GO_MAIN) {
                com.df.recharge.LogUtil.d();
                goMain();
                return true;
            }
            return false;
        }
    });

    private void goMain() {
        // A later splash callback after the fallback timer has already started the game.
        if (isFinishing()) {
            return;
        }
        intent = new Intent(this, GameActivity.class);

        // AppConfig must hold "showPrivate" as a Boolean. A missing key throws when it is unboxed.
        // The dialog of onCreate, once agreed, is not shown a second time.
        if (mPrivateDialog == null && (Boolean) AppConfig.getConfig().get("showPrivate")) {
            mPrivateDialog = new PrivateDialog(this, (String) AppConfig.getConfig().get("privateFile"), new PrivateDialog.PrivateListener() {
                @Override
                public void onResult() {
                    mPrivateDialog.dismiss();
                    goMainFinal(intent);
                }
            });
            mPrivateDialog.show();
        } else {
            goMainFinal(intent);
        }
    }

    private void goMainFinal(Intent intent) {
        // finish() before startActivity makes isFinishing() true, so any later goMain returns at
        // once; overridePendingTransition(0, 0) turns off the switch animation.
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void loadSplashAd() {
        // Fallback of 3.5 s in case the splash SDK never calls back.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 3500);

        setContentView(R.layout.activity_main_df);
        View layout = findViewById(R.id.sp_layout);
        Sdk.get().loadSplash(this, "s", (FrameLayout) layout, new SdkListener() {
            @Override
            public void onSplashLoadFailed(String error) {
                // Clears the pending fallback so the timer does not call goMain a second time.
                mHandler.removeCallbacksAndMessages(null);
                goMain();
            }

            @Override
            public void onSplashLoaded() {
                if (isFinishing()) {
                    return;
                }
                // Once loaded the fallback becomes 3 s from now, and onSplashShow then cancels it,
                // after which only skip or time-over ends the splash.
                Sdk.get().showSplash("s");
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 3000);
            }

            @Override
            public void onSplashShow() {
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onSplashSkip() {
                goMain();
            }

            @Override
            public void onSplashTimeOver() {
                goMain();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.drawable.logo);

        // Taken before the dialog, so the saved time is the launch time even if the user agrees
        // later.
        final long now = System.currentTimeMillis();
        // With the dialog, permissions are requested on every launch, whatever the five-minute
        // rule says.
        if ((Boolean) AppConfig.getConfig().get("showPrivate")) {
            mPrivateDialog = new PrivateDialog(this, (String) AppConfig.getConfig().get("privateFile"), new PrivateDialog.PrivateListener() {
                @Override
                public void onResult() {
                    mPrivateDialog.dismiss();
                    SPUtil.put("t_last_req_permission", now);
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    };
                    ActivityCompat.requestPermissions(StartActivity.this, permissions, 1024);
                }
            });
            mPrivateDialog.show();
            return;
        }

        // Ask for permissions again only if the last request is more than 5 minutes old
        long last = (Long) SPUtil.get("t_last_req_permission", 0L);
        // Example: a request 4 minutes ago gives now - last = 240000, not over 300000, so the
        // request is skipped; 0 means none was ever stored.
        if (last == 0 || now - last > 5 * 60 * 1000) {
            SPUtil.put("t_last_req_permission", now);
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            ActivityCompat.requestPermissions(this, permissions, 1024);
        } else {
            // Calls the result handler directly with no arrays, so the splash still loads.
            onRequestPermissionsResult(1024, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1024) {
            ((AdApp)getApplication()).updateConfig();
            loadSplashAd();
            Recharge.get().checkOrder(new OnCheckOrderListener() {
                @Override
                public void onCheckOrderResult(boolean hasLostOrder, String desc) {
                    if (hasLostOrder) {
                        GameApplication.sLostOrderDesc = desc;
                    }
                }
            });
            Recharge.get().onEvent("onAppActive", null);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog stays up while the activity is stopped, and is dismissed and dropped when it is destroyed.
        if (mPrivateDialog != null) {
            mPrivateDialog.dismiss();
            mPrivateDialog = null;
        }
        super.onDestroy();
    }
}

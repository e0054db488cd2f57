/*
 * Turns analytics events into flat string maps and hands each one to a ReportSender. Every event
 * carries type, action, device id and level, plus app and device fields that are built once and
 * cached in a static map. init must run before track because it creates the sender and stores the
 * device id. It also starts a main-thread handler that ticks once a minute while the network was
 * connected at init, asking the sender to flush when retryCount is above zero.
 */
package com.umeng.sdk.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.umeng.sdk.impl.AdApp;
import com.umeng.sdk.impl.AdSdkImpl;
import com.umeng.sdk.impl.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报
 */
public class EventReporter {

    private static EventReporter instance;
    private ReportSender sender;
    private String deviceId;
    private int retryCount;
    private boolean networkConnected = false;
    private static String appId;
    private static Map<String, String> commonParams;
    /**
     * Used as Message.what for the periodic tick; hasMessages and removeMessages key on it.
     */
    private static int messageWhat = 10;

    private EventReporter() {
    }

    private static Map<String, String> buildCommonParams() {
        // Built on the first event and reused afterwards, so powerOnTime holds the time since boot
        // at that first event, not at each later one.
        if (null != commonParams) {
            return commonParams;
        }
        // versionCode must be stored as an Integer; the cast unboxes it, so a missing entry throws
        // NullPointerException and another type throws ClassCastException.
        int versionCode = (int) AdSdkImpl.getOptionMap().get("versionCode");
        Map<String, String> params = new HashMap<>();
        params.put("app", (String) AdSdkImpl.getOptionMap().get("lcClassName"));
        params.put("packageName", (String) AdSdkImpl.getOptionMap().get("packageName"));
        params.put("channel", (String) AdSdkImpl.getOptionMap().get("flavor"));
        params.put("vc", versionCode + "");
        params.put("powerOnTime", "" + SystemClock.elapsedRealtime());
        params.put("androidId", DeviceInfo.getAndroidId(AdApp.getContext()));
        params.put("imei", DeviceInfo.getImei(AdApp.getContext()));
        commonParams = params;
        return commonParams;
    }

    /**
     * 联网时每分钟重新调度一次，有重试次数时触发发送器
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {

            // Overriding dispatchMessage means this runs for every message posted to the handler;
            // messages with any other what are ignored.
            if (msg.what == messageWhat) {

                // Any queued tick is removed first, so at most one tick is pending at a time even
                // if init ran more than once.
                if (handler.hasMessages(messageWhat)) {
                    handler.removeMessages(messageWhat);
                }

                // networkConnected is set only in init, so if no connection existed then, the tick
                // chain stops here and nothing is rescheduled.
                if (networkConnected) {
                    handler.sendEmptyMessageDelayed(messageWhat, 60 * 1000);

                    if (retryCount > 0) {
                        sender.flush();
                    }

                }
            }
        }
    };

    /**
     * Creates the single instance on first call; init must still be called on it before any event
     * is tracked.
     */
    public static EventReporter getInstance() {
        if (null == instance) {
            instance = new EventReporter();
        }
        return instance;
    }

    public EventReporter init(Context context, String deviceId) {
        SdkInitializer.init(context);
        // Each call resets retryCount and replaces the sender with a new ReportSender.
        retryCount = 0;
        this.deviceId = deviceId;
        sender = new ReportSender(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // networkConnected becomes true only when an active network reports CONNECTED; a null
        // NetworkInfo leaves it unchanged.
        if (null != networkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                networkConnected = true;
            }
        }

        if (null != networkInfo) {
            networkInfo.getTypeName();
        }
        // The first tick comes one minute later regardless of network state; the handler then
        // decides whether to keep rescheduling.
        handler.sendEmptyMessageDelayed(messageWhat, 60 * 1000);
        return this;
    }

    public synchronized void track(String type, String action) {
        trackWithLevel(type, action, 1);
    }

    /**
     * Synchronized on the instance, so concurrent events are built and sent one at a time; track
     * reaches this with level 1.
     */
    public synchronized void trackWithLevel(String type, String action, int level) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("type", type);
        map.put("did", deviceId);
        map.put("level", level + "");
        // The common keys are merged after the event keys; the two key sets do not overlap, so
        // neither overwrites the other.
        map.putAll(buildCommonParams());
        sender.send(map);
    }

    public static void setAppId(String appId) {
        EventReporter.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}

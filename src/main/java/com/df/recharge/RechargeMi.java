/*
 * Routes recharges to the MiCommplatform SDK when isFlavorEnabled() is true. It falls back to the
 * inherited payWx when the SDK has not finished initializing and isWxEnabled() is true. init
 * registers the app with the SDK and loads the product map, and the static sHasInit flag flips
 * when the SDK's init callback runs. onCreate may log the user in early, and payment logs in on
 * demand, with login tracked per instance in mHasLogin. Each attempt records its description and
 * pay type ("f" or "w") in SPUtil, and order checks reuse the wx check.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.droidfun.sdk.Sdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.umeng.sdk.impl.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class RechargeMi extends RechargeWx {

    /**
     * Maps the orderDesc passed to recharge to an SDK product code, loaded from the config key
     * "payMapMi"; a description not in the map gives a null product code.
     */
    private static Map<String,String> sPidMap;
    private boolean mHasLogin;
    /**
     * Static and set only by the SDK init callback. A recharge made before that callback runs
     * falls back to wx or shows a toast.
     */
    private static boolean sHasInit = false;

    /**
     * Sends one SDK purchase with count 1. The attach JSON carries the app name, flavor, version
     * code, device ids and the configured package's first install time.
     */
    private void payMi(final Activity activity, final String orderDesc, final OnRechargeListener listener){
        Map<String,Object> extraMap = new HashMap<String,Object>();
        extraMap.put("appName",(String) RechargeMi.sConfig.get("appName"));
        extraMap.put("flavor",(String) RechargeMi.sConfig.get("flavor"));
        extraMap.put("vc",RechargeMi.sConfig.get("versionCode"));
        String imei = DeviceUtil.getIMEI(activity);
        String aid = DeviceUtil.getAndroidID(activity);
        extraMap.put("imei",imei);
        extraMap.put("aid",aid);
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo((String) RechargeMi.sConfig.get("packageName"), PackageManager.GET_ACTIVITIES);
            long firstInstallTime = packageInfo.firstInstallTime;
            // Formatted as yyyy-MM-dd HH:mm:ss in the device's time zone; if the package is not
            // found, installTime is left out of the JSON.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = new Date(firstInstallTime);
            extraMap.put("installTime",format.format(date));
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        JSONObject attachJson = new JSONObject(extraMap);
        MiBuyInfo buyInfo = new MiBuyInfo();
        // The order id is the current millis followed by a random number from 0 to 999 with no
        // padding. For example, 1234567890123 and 42 give "123456789012342", so ids vary in
        // length.
        buyInfo.setCpOrderId(""+System.currentTimeMillis()+new Random().nextInt(1000));
        buyInfo.setCpUserInfo(attachJson.toString());
        buyInfo.setProductCode(sPidMap.get(orderDesc));
        buyInfo.setCount(1);
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int errcode) {
                // Only errcode 0 reaches the listener, as onSuccess.
                if(errcode==0 && listener!=null){
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Returns false only when the SDK is not yet initialized. A true result means only that a
     * purchase, or a login followed by a purchase, was started, not that it succeeded.
     */
    private boolean payMi(final Activity activity, int amount,final String orderDesc, final OnRechargeListener listener){
        if(sHasInit){
            if(mHasLogin){
                payMi(activity,orderDesc,listener);
            }else{
                // 登录游戏帐号
                MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // 处理登录结果
                        if(code==0){
                            mHasLogin = true;
                            payMi(activity,orderDesc,listener);
                        }else{
                            Toast.makeText(activity,"请登录后再操作",Toast.LENGTH_SHORT).show();
                            if(listener!=null){
                                listener.onFail(""+code,"login fail");
                            }
                        }
                    }
                });
            }

        }else{
            LogUtil.e("pay sdk not init");
            Toast.makeText(activity,"支付正在初始化，请稍候重试",Toast.LENGTH_SHORT).show();
            // onFail is held back when wx is enabled, because recharge then retries through payWx
            // with the same listener.
            if(listener!=null && !isWxEnabled()){
                listener.onFail("0","sdk not init finish");
            }
            return false;
        }
        return true;

    }

    @Override
    public void consumeLostOrder() {
        super.consumeLostOrder();
    }
    @Override
    public void checkOrder(OnCheckOrderListener listener) {
        // Order checks go through the inherited wx check, even for SDK payments.
        checkWxOrder(listener);
    }
    @Override
    public void exitConfirm(Activity activity, final OnExitListener listener) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 from the SDK's exit callback calls onExitGame; any other code
                // leaves the game running.
                if (code == 10001) {// 确认退出游戏
                    listener.onExitGame();
                }
            }
        });
    }
    @Override
    public void recharge(Activity activity, int amout, String orderDesc, OnRechargeListener listener) {
        // Pay type "f" marks an SDK payment and "w" a wx payment. Both paths store the
        // description, and nothing is stored when no channel is available.
        if(isFlavorEnabled()){
            boolean ok = payMi(activity,amout,orderDesc,listener);
            if(ok){
                SPUtil.put("pay_sp_order_desc",orderDesc);
                SPUtil.put("pay_sp_pay_type","f");
            }else{
                if(isWxEnabled()){
                    payWx(activity,amout,orderDesc,listener);
                    SPUtil.put("pay_sp_order_desc",orderDesc);
                    SPUtil.put("pay_sp_pay_type","w");
                }else{
                    Toast.makeText(activity,"支付暂不支持，请稍候再试",Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            if(isWxEnabled()){
                payWx(activity,amout,orderDesc,listener);
                SPUtil.put("pay_sp_order_desc",orderDesc);
                SPUtil.put("pay_sp_pay_type","w");
            }else{
                Toast.makeText(activity,"支付暂不支持，请稍候再试",Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void init(Application context, Map<String, Object> config) {
        super.init(context,config);
        // Cast to HashMap, so the config value must be a HashMap from description to product code.
        sPidMap = (HashMap<String,String>) config.get("payMapMi");
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId((String)config.get("payAppIdMi"));//应用的ID
        appInfo.setAppKey((String)config.get("payAppKeyMi"));//应用Key
        MiCommplatform.setNeedCheckPayment(false);
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                // Set whatever list or code the callback reports.
                sHasInit = true;
                LogUtil.d("mi pay sdk init ok.");
            }
            @Override
            public void onMiSplashEnd() {

            }
        });
    }

    @Override
    public void onCreate(Activity act, Map<String, Object> config) {
        MiCommplatform.getInstance().onUserAgreed(act);
        // Login runs unless the remote config has a "pc" object whose "fl" is present and not 1.
        // For example, {"pc":{"fl":0}} skips it, and the first recharge logs in instead.
        boolean needLogin = true;
        JSONObject rootJson = Sdk.get().getConfig();
        if(rootJson!=null) {
            JSONObject payConfig = rootJson.optJSONObject("pc");
            if (payConfig != null) {
                int fl = payConfig.optInt("fl", 1);
                if (fl != 1) {
                    needLogin = false;
                }
            }
        }
        if(needLogin) {
            MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    // 处理登录结果
                    if (code == 0) {
                        mHasLogin = true;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy(Activity act) {

    }
}

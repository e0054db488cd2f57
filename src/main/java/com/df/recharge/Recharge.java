/*
 * Provides the fallback payment channel and the lookup that picks the active one. get() loads
 * RechargeManager by reflection and caches its instance, or uses this class if that fails. init
 * stores the config and Application in public static fields and sets up logging and SPUtil. The
 * fallback refuses every payment and reports orders as unchecked.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;
import com.umeng.sdk.impl.SPUtil;

import java.lang.reflect.Method;
import java.util.Map;

public class Recharge  implements IRecharge{
    private static IRecharge sRecharge = null;
    public static Map<String,Object> sConfig = null;
    public static Application mContext;
    /**
     * Resolved once and cached. Any reflection failure or a null result falls through to a new
     * Recharge, so callers always get a non-null instance.
     */
    public static IRecharge get(){
        if(sRecharge ==null){
            try {
                Class<?> c = Class.forName("com.df.recharge.RechargeManager");
                Method m = c.getMethod("get");
                sRecharge = (IRecharge) m.invoke(null);
            } catch (Exception e) {
                LogUtil.e("no recharge impl!");
            }
            if(sRecharge==null){
                LogUtil.e("use default recharge impl");
                sRecharge = new Recharge();
            }
        }
        return sRecharge;
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    @Override
    public void init(Application context,Map<String ,Object> config) {
        // config must hold a Boolean under "debuggable" and a String under "packageName"; the
        // package name is passed to SPUtil.init.
        Recharge.sConfig = config;
        Recharge.mContext = context;
        LogUtil.setEnable((Boolean)config.get("debuggable"));
        SPUtil.init(mContext,(String) sConfig.get("packageName"));
    }

    @Override
    public void recharge(Activity activity, int amout, String orderDesc, OnRechargeListener listener) {
        Toast.makeText(activity,"对不起，该版本暂不支持",Toast.LENGTH_SHORT).show();
        if(listener!=null){
            listener.onFail("-1","notSupport");
        }
    }

    @Override
    public void consumeLostOrder() {

    }

    @Override
    public void checkOrder(OnCheckOrderListener listener) {
        if(listener!=null){
            listener.onCheckOrderResult(false,"");
        }
    }

    /**
     * Static, so the last press time is shared by all instances. Because it starts at 0, the first
     * press always shows the toast.
     */
    private static long mLastTime = 0;

    @Override
    public void exitConfirm(Activity activity, OnExitListener listener) {
      long nowTime = System.currentTimeMillis();
      // Two presses less than 3000 ms apart exit. A press at t=10000 followed by one at t=12500
      // (gap 2500) exits; a second press at t=13500 (gap 3500) shows the toast again and restarts
      // the window.
      if(nowTime - mLastTime<3000){
          listener.onExitGame();
      }else{
          Toast.makeText(activity,"再按一次退出游戏",Toast.LENGTH_SHORT).show();
          mLastTime = nowTime;
      }
    }

    @Override
    public void onEvent(String eventName, Object value) {

    }

    @Override
    public void onCreate(Activity act, Map<String, Object> config) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onDestroy(Activity act) {

    }

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onRestart(Activity act) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

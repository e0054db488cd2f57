/*
 * Runs one payment round as a screen. It reads the order fields and the enabled channels from its
 * launch Intent and lets the user pick a channel when both are on. It then posts the order to a
 * server with Volley and starts whichever channel the server's reply names. The PayTask channel
 * runs on a worker thread and returns its result directly. The wx channel is checked in onResume
 * by verifying the stored order id through RechargeWx.verifyOrder. Results go back through
 * finishRecharge, and SPUtil holds the pay type, order id and description across these steps.
 */
package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.df.recharge.impl.PayReq;
import com.df.recharge.impl.PayWx;
import com.umeng.sdk.impl.SPUtil;

import df.pay.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeActivity extends Activity {

    /**
     * Set once a wx payment request has been attempted, even if sending it failed; onResume
     * verifies the order only when this is set.
     */
    public boolean mHasStartWx = false;
    /**
     * Set by onPause, so onResume can tell a return to this screen apart from the first resume
     * after onCreate.
     */
    public boolean mHasPaused = false;

    private void init(){
        final ViewGroup fullPay =(ViewGroup) findViewById(R.id.layout_full_pay);
        final ProgressBar loading = (ProgressBar)findViewById(R.id.loading);
        boolean enableAli = getIntent().getBooleanExtra("enableAlipay",false);
        boolean enableWx = getIntent().getBooleanExtra("enableWx",false);
        // With both channels on, the chooser is shown with wx preselected. Otherwise ordering
        // starts at once with isAlipay equal to enableAli, so when only wx or neither flag is set,
        // the wx channel is requested.
        if(enableAli && enableWx){
            fullPay.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            final RadioButton rbWeixin = (RadioButton) findViewById(R.id.btn_wx);
            final RadioButton rbAlipay = (RadioButton) findViewById(R.id.btn_alipay);
            // The two buttons are kept mutually exclusive by hand: checking one unchecks the
            // other.
            rbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        rbAlipay.setChecked(false);
                    }
                }
            });
            rbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        rbWeixin.setChecked(false);
                    }
                }
            });
            rbWeixin.setChecked(true);
            // Tapping either row checks its button, and the listeners above then uncheck the other
            // one.
            findViewById(R.id.layout_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rbAlipay.setChecked(true);
                }
            });
            findViewById(R.id.layout_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rbWeixin.setChecked(true);
                }
            });
            Button btPay = (Button) findViewById(R.id.btn_pay);
            btPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser is swapped for the spinner before the request, so the hidden pay
                    // button cannot be pressed again. The choice sent is whether the alipay button
                    // is checked.
                    fullPay.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    Intent i = getIntent();
                    if(i!=null){
                        createOrder(RechargeActivity.this,i,rbAlipay.isChecked());
                    }
                }
            });

        }else{
            fullPay.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Intent i = getIntent();
            if(i!=null){
                createOrder(RechargeActivity.this,i,enableAli);
            }
        }

    }

    /**
     * Stores the pay type ("a" or "w") first, then sends the Intent's order fields, the channel
     * name and the device ids as POST form parameters. The server's reply, not isAlipay, decides
     * which channel actually starts.
     */
    public void createOrder(final Context context, final Intent i, final boolean isAlipay){
        SPUtil.put("pay_sp_pay_type",isAlipay?"a":"w");
        final String desc = i.getStringExtra("orderDesc");
        Map<String,String> params = new HashMap<>();
        params.put("version","1.0");
        params.put("orderAmount",i.getStringExtra("orderAmount"));
        params.put("orderDesc",desc);
        params.put("orderTime", i.getStringExtra("orderTime"));
        params.put("flavor",i.getStringExtra("flavor"));
        params.put("app",i.getStringExtra("app"));
        params.put("appName",i.getStringExtra("appName"));
        params.put("payChannel",isAlipay?"alipay":"wx");
        params.put("aid",DeviceUtil.getAndroidID(context));
        params.put("imei",DeviceUtil.getIMEI(context));
        // A new queue is created for each order, and each listener stops it once the single
        // request completes.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.pay-service.example/v1/createOrder", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                requestQueue.stop();
                try {
                    final JSONObject json = new JSONObject(s);
                    // retCode 1 means the order was created. Any other value, or a missing one
                    // (read as 0), is shown in a toast and returned as errCode; for example,
                    // retCode 3 gives errCode "3".
                    int res = json.optInt("retCode",0);
                    if(res==1){
                        if(json.optBoolean("isAlipay",false)){
                            //startAliPay
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Class<?> clazz = Class.forName("com.alipay.sdk.app.PayTask");
                                        Constructor<?> costructor = clazz.getConstructor(Activity.class);
                                        Object payTask = costructor.newInstance(RechargeActivity.this);
                                        // The order id and description are saved before payV2 is
                                        // called.
                                        SPUtil.put("pay_sp_order_id",json.optString("orderId"));
                                        SPUtil.put("pay_sp_order_desc",desc);

                                        Method method = clazz.getMethod("payV2", String.class, boolean.class);
                                        Map<String, String> result = (Map<String, String>)method.invoke(payTask, json.optString("orderInfo",""), true);
                                        // Only resultStatus "9000" counts as success; any other
                                        // status is returned as errCode, with the memo text as
                                        // errMsg.
                                        if(TextUtils.equals(result.get("resultStatus"), "9000")){
                                            finishRecharge(true,"","");
                                        }else{
                                            finishRecharge(false,result.get("resultStatus"),result.get("memo"));
                                        }
                                    }catch (Exception e){
                                        LogUtil.e(e.toString());
                                    }catch (Error e){
                                        LogUtil.e(e.toString());
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else{
                            //startWxPay
                            String wxAppId = json.optString("appId");
                            SPUtil.put("pay_sp_wx_appid",wxAppId);
                            // Copies the server's signed fields into a PayReq and passes them to
                            // PayWx.sendPayReq as a Bundle.
                            PayReq req = new PayReq();
                            req.appId = wxAppId;
                            req.partnerId = json.optString("partnerId");
                            req.prepayId = json.optString("prepayId");
                            req.nonceStr = json.optString("nonceStr");
                            req.timeStamp = json.optString("timeStamp");
                            req.packageValue = json.optString("package");
                            req.sign =  json.optString("sign");
                            LogUtil.d("start wx pay");
                            PayWx pay = new PayWx();
                            Bundle bundle = new Bundle();
                            req.toBundle(bundle);
                            boolean ok = pay.sendPayReq(context,bundle);
                            // The order id is saved only when the request was sent. mHasStartWx is
                            // set either way, and the outcome is then decided in onResume, not
                            // here.
                            if(!ok){
                                Toast.makeText(context,"支付发起失败，请稍候重试",Toast.LENGTH_SHORT).show();
                            }else{
                                SPUtil.put("pay_sp_order_id",json.optString("orderId"));
                                SPUtil.put("pay_sp_order_desc",desc);
                            }
                            mHasStartWx = true;
                        }
                    }else{
                        Toast.makeText(context,json.optString("errMsg",""),Toast.LENGTH_SHORT).show();
                        finishRecharge(false,""+json.optInt("retCode",0),json.optString("errMsg",""));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    finishRecharge(false,"jsonErr",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures close the screen with errCode "-404" and the Volley
                // error text.
                requestQueue.stop();
                LogUtil.e("err "+ volleyError.toString());
                Toast.makeText(context,"服务器网络异常，请稍候再试",Toast.LENGTH_SHORT).show();
                finishRecharge(false,"-404",volleyError.toString());
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * May be called from the pay worker thread, so the result is set and the screen is finished on
     * the main looper. Callers read result code 888 with the extras isSuccess, errCode and errMsg.
     */
    public void finishRecharge(final boolean isSuccess,final String errCode,final String errMsg){
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("isSuccess",isSuccess);
                data.putExtra("errCode",errCode);
                data.putExtra("errMsg",errMsg);
                setResult(888,data);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The flags are reset before init, because init may start an order at once.
        mHasStartWx = false;
        mHasPaused = false;
        init();
    }


    @Override
    public void onPause() {
        super.onPause();
        mHasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Verifies only after a pause that follows a wx start, meaning the user has come back to
        // this screen. The stored order id is checked through RechargeWx.verifyOrder, and its
        // result closes the screen; if no id is stored, the screen stays open.
        if(mHasPaused && (mHasStartWx)){
            if(mHasStartWx && SPUtil.contains("pay_sp_order_id")){
                RechargeWx.verifyOrder(this,(String) SPUtil.get("pay_sp_order_id",""), new OnVerifyOrderListener() {
                    @Override
                    public void onVerifyOrderResult(boolean ok, String errCode, String errMsg) {
                        finishRecharge(ok,errCode,errMsg);
                    }
                });
            }
        }else{
            LogUtil.e("onResume return ");
        }

    }
}

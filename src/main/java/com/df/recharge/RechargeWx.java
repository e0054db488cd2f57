/*
 * Opens RechargeActivity for a result and keeps the caller's listener until GameActivity forwards
 * the result to onActivityResult, which reports once and then drops it. Lost orders are checked by
 * sending the order id saved in SPUtil to the pay server through verifyOrder, and consumeLostOrder
 * forgets that id so the order is not reported again.
 */
package com.df.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.sdk.impl.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server pay: RechargeActivity lets the player pick WeChat or Alipay and creates the order on the
 * pay server; its result comes back through onActivityResult. Channels extend it with their own pay.
 */
public class RechargeWx extends Recharge {

    /**
     * Request code for RechargeActivity; onActivityResult compares the result code with this same
     * value.
     */
    private static final int REQUEST_PAY = 888;
    /**
     * Listener of the pay in progress; a second payWx before the result replaces it, so only the
     * latest caller hears back.
     */
    private OnRechargeListener mWxListener;

    protected boolean isFlavorEnabled() {
        return true;
    }

    protected boolean isWxEnabled() {
        return true;
    }

    protected void payWx(Activity activity, int amount, String orderDesc, OnRechargeListener listener) {
        mWxListener = listener;
        Intent i = new Intent(activity, RechargeActivity.class);
        i.putExtra("enableWx", true);
        i.putExtra("enableAlipay", true);
        i.putExtra("orderDesc", orderDesc);
        i.putExtra("orderAmount", "" + amount);
        i.putExtra("orderTime", "" + System.currentTimeMillis());
        i.putExtra("flavor", (String) sConfig.get("flavor"));
        i.putExtra("app", (String) sConfig.get("lcClassName"));
        i.putExtra("appName", (String) sConfig.get("appName"));
        activity.startActivityForResult(i, REQUEST_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with code 888 and a pending listener is handled; anything else, including
        // a repeated result, is ignored.
        if (resultCode != 888 || mWxListener == null) {
            return;
        }
        if (data.getBooleanExtra("isSuccess", false)) {
            mWxListener.onSuccess();
        } else {
            mWxListener.onFail(data.getStringExtra("errCode"), data.getStringExtra("errMsg"));
        }
        // Cleared so that each pay reports at most one result.
        mWxListener = null;
    }

    /** A lost order is one that was sent to WeChat or Alipay and that the pay server finds paid. */
    protected void checkWxOrder(final OnCheckOrderListener listener) {
        // With no saved order id there is nothing to check, so the answer comes at once with an
        // empty description.
        if (!SPUtil.contains("pay_sp_order_id")) {
            listener.onCheckOrderResult(false, "");
            return;
        }
        verifyOrder(mContext, (String) SPUtil.get("pay_sp_order_id", ""), new OnVerifyOrderListener() {
            @Override
            public void onVerifyOrderResult(boolean ok, String errCode, String errMsg) {
                // Any failure, including a network or parse error, reads as no lost order; the
                // description is read when the answer arrives.
                listener.onCheckOrderResult(ok, (String) SPUtil.get("pay_sp_order_desc", ""));
            }
        });
    }

    @Override
    public void consumeLostOrder() {
        // Only the id is removed; the description stays but is never read while no id is saved.
        SPUtil.remove("pay_sp_order_id");
    }

    public static void verifyOrder(Context context, String orderId, final OnVerifyOrderListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("orderId", orderId);
        // Posts version and orderId as form fields through getParams; Volley delivers both
        // callbacks on the main thread by default.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.pay-service.example/v1/verifyOrder", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // retCode 1 means paid; a missing retCode reads as 0, so not paid, and errCode
                    // carries the code as text, e.g. "0".
                    int res = json.optInt("retCode", 0);
                    listener.onVerifyOrderResult(res == 1, "" + res, json.optString("errMsg", ""));
                } catch (Exception e) {
                    listener.onVerifyOrderResult(false, "jsonErr", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("err " + volleyError.toString());
                // Every network or HTTP error reports -404 with the error's text.
                listener.onVerifyOrderResult(false, "-404", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }
}

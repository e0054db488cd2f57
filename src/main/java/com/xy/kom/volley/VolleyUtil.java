package com.xy.kom.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app-wide Volley request queue, made once from the Application.
 */
public class VolleyUtil {
    public static RequestQueue sRequestQueue;

    public static void init(Context context) {
        sRequestQueue = Volley.newRequestQueue(context);
    }
}

package com.xy.kom.units;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Starts the game analytics (level events are sent from StageCompleteDlg).
 */
public class AnalyticsUtil {
	public static void init(Context context) {
		UMGameAgent.init(context);
	}
}

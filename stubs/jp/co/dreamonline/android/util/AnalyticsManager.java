package jp.co.dreamonline.android.util;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service, which is not rebuilt: a screen view is only logged. */
public class AnalyticsManager {
	public static void sendView(String name, Context context) {
		Log.d("AnalyticsManager", name);
	}
}

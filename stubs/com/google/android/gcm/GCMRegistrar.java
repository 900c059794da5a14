package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push registration library, which no registry serves. The push service is not
 * rebuilt: the device always passes, no registration id is ever given, and register only logs.
 */
public final class GCMRegistrar {
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "push registration is not available in this build");
	}
}

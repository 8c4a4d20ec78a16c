// Stand-in for the Adjust SDK (its service can't be reached here): logs, tag "Adjust", what it is handed.
package com.adjust.sdk;

import android.util.Log;

/**
 * Only logs here; the real Adjust sends tracked events to its servers.
 */
public class Adjust {
	private static final String TAG = "Adjust";

	public static void onCreate(AdjustConfig config) {
		Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
	}

	// e.g. "trackEvent token=abc revenue=4.99 USD callback={id=u1, android_id=a1}"
	public static void trackEvent(AdjustEvent event) {
		Log.i(TAG, "trackEvent token=" + event.token + (event.revenue != null ? " revenue=" + event.revenue + " " + event.currency : "")
				+ " callback=" + event.callbackParameters);
	}
}

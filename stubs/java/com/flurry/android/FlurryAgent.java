// Stand-in for the Flurry analytics SDK (its service can't be reached here): logs, tag "Flurry", what it is handed.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "Flurry";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init apiKey=" + apiKey);
	}

	// e.g. "logEvent social_login {id=u1, android_id=a1}"
	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}
}

// Stand-in for the Facebook SDK (its sign-in service can't be reached here): records that it was started for the app.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	private static boolean sInitialized;

	public static synchronized void sdkInitialize(Context context) {
		Log.d("Facebook", "sdkInitialize " + context.getPackageName());
		sInitialized = true;
	}

	/** Test hook. */
	public static synchronized boolean isInitialized() {
		return sInitialized;
	}
}

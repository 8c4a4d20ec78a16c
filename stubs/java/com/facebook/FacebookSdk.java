// Stand-in for the Facebook SDK (its sign-in service can't be reached here): logs that it was started for the app.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
		// Only logs; the real SDK sets itself up.
		Log.d("Facebook", "sdkInitialize " + context.getPackageName());
	}
}

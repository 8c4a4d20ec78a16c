// Stand-in for the HockeyApp SDK (its service can't be reached here): logs, tag "HockeyApp", the app id it is given.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public class CrashManager {
	public static void register(Context context, String appIdentifier) {
		// Only logs here, while HockeyApp's register also sets up crash reporting.
		Log.i("HockeyApp", "CrashManager.register appId=" + appIdentifier);
	}
}

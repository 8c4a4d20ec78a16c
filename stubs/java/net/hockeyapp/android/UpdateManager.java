// Stand-in for the HockeyApp SDK (its service can't be reached here): logs, tag "HockeyApp", the app id it is given.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public class UpdateManager {
	public static void register(Activity activity, String appIdentifier) {
		// Only logs here, while HockeyApp's register checks for a newer build.
		Log.i("HockeyApp", "UpdateManager.register appId=" + appIdentifier);
	}
}

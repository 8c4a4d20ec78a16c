// Stand-in for the AppLovin SDK's rewarded video (its ad service can't be reached here): a load completes on the main looper LOAD_MILLIS later; logged under "AppLovin".
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinIncentivizedInterstitial {
	private static final String TAG = "AppLovin";
	public static final long LOAD_MILLIS = 1000;
	private static int sCount;
	private String mLoaded;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		Log.d(TAG, "create");
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload() {
		Log.d(TAG, "preload");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoaded = "video" + (++sCount);
				Log.d(TAG, "loaded " + mLoaded);
			}
		}, LOAD_MILLIS);
	}

	public boolean isAdReadyToDisplay() {
		return mLoaded != null;
	}

	/** Shows the loaded video, which is then used up. */
	public void show(Activity activity) {
		Log.d(TAG, "show " + mLoaded);
		// Nothing is displayed and no listener is told here; the SDK plays the video.
		mLoaded = null;
	}
}

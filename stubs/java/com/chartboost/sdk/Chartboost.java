// Stand-in for the Chartboost SDK (its ad service can't be reached here): caches and shows interstitials by location, logged under "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static ChartboostDelegate sDelegate;
	private static final Set<String> sCached = new HashSet<String>();
	private static final Set<String> sFailNextCache = new HashSet<String>();
	private static String sShowing;

	/** Starts a new session: nothing cached or showing. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.d(TAG, "startWithAppId " + appId + " " + appSignature);
		sCached.clear();
		sFailNextCache.clear();
		sShowing = null;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
	public static void onStart(Activity activity) { Log.d(TAG, "onStart"); }
	public static void onResume(Activity activity) { Log.d(TAG, "onResume"); }
	public static void onPause(Activity activity) { Log.d(TAG, "onPause"); }
	public static void onStop(Activity activity) { Log.d(TAG, "onStop"); }
	public static void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }

	/** Closes the interstitial showing, if any, and then reports the back press consumed. */
	public static boolean onBackPressed() {
		Log.d(TAG, "onBackPressed");
		if (sShowing == null)
			return false;
		dismiss();
		return true;
	}

	public static boolean hasInterstitial(String location) {
		return sCached.contains(location);
	}

	/** Answers on the main looper: didCacheInterstitial, or didFailToLoadInterstitial when failNextCache named it. */
	public static void cacheInterstitial(final String location) {
		Log.d(TAG, "cacheInterstitial " + location);
		load(location, false);
	}

	/** Shows a cached location (using it up); an uncached one is loaded as cacheInterstitial does and shown once loaded. */
	public static void showInterstitial(final String location) {
		Log.d(TAG, "showInterstitial " + location);
		if (sCached.remove(location))
			sShowing = location;
		else
			load(location, true);
	}

	private static void load(final String location, final boolean show) {
		final boolean fail = sFailNextCache.remove(location);
		// shouldRequestInterstitial and shouldDisplayInterstitial are never asked here, though the
		// SDK consults them, and a load with no delegate set throws NullPointerException.
		post(new Runnable() {
			@Override
			public void run() {
				if (fail) {
					sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				} else if (show) {
					sShowing = location;
				} else {
					sCached.add(location);
					sDelegate.didCacheInterstitial(location);
				}
			}
		});
	}

	// Test hooks

	/** The location of the interstitial showing, or null. */
	public static String getShowing() {
		return sShowing;
	}

	/** The user closes the interstitial showing. */
	public static void dismiss() {
		String location = sShowing;
		if (location == null)
			return;
		sShowing = null;
		Log.d(TAG, "dismiss " + location);
		sDelegate.didCloseInterstitial(location);
		sDelegate.didDismissInterstitial(location);
	}

	/** The next load of this location fails (cacheInterstitial, or showInterstitial while uncached). */
	public static void failNextCache(String location) {
		sFailNextCache.add(location);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}

// Stand-in for the Google Mobile Ads SDK's interstitial (its ad service can't be reached here): loads succeed on the main looper unless a test failed the unit's next load; logs under tag "AdMob".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd {
	private static final List<String> sFailNextLoad = new ArrayList<String>();
	private static InterstitialAd sShowing;
	
	private String mUnitId;
	private AdListener mListener;
	private boolean mLoaded;
	
	public InterstitialAd(Context context) {}
	
	public void setAdUnitId(String unitId) {
		mUnitId = unitId;
	}
	
	public void setAdListener(AdListener listener) {
		mListener = listener;
	}
	
	public boolean isLoaded() {
		return mLoaded;
	}
	
	public void loadAd(AdRequest request) {
		final boolean fail = sFailNextLoad.remove(mUnitId);
		Log.d("AdMob", "loadAd " + mUnitId);
		mLoaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = !fail;
				if(mListener == null) return;
				if(fail) mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				else mListener.onAdLoaded();
			}
		});
	}
	
	public void show() {
		if(!mLoaded) {
			Log.w("AdMob", "show " + mUnitId + ": not loaded");
			return;
		}
		Log.d("AdMob", "show " + mUnitId);
		mLoaded = false;
		sShowing = this;
		if(mListener != null) mListener.onAdOpened();
	}
	
	// Test hook: the next load of this unit fails (once per call).
	public static void failNextLoad(String unitId) {
		sFailNextLoad.add(unitId);
	}
	
	// Test hook: the user closes the showing interstitial; false when none shows.
	public static boolean closeShowingAd() {
		InterstitialAd ad = sShowing;
		sShowing = null;
		if(ad == null) return false;
		Log.d("AdMob", "close " + ad.mUnitId);
		if(ad.mListener != null) ad.mListener.onAdClosed();
		return true;
	}
}

// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events an interstitial reports.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdOpened() {}
	public void onAdClosed() {}
}

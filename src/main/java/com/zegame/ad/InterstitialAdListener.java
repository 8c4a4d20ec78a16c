/*
 * Declares the native callback that showAd calls with adFlag when an interstitial cannot be shown.
 */
package com.zegame.ad;

public class InterstitialAdListener {
	public static native void onShowAdFailed(String adFlag);
}

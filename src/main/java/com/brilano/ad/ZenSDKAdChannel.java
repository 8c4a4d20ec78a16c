/*
 * Abstract base for ad channels. It defines the channel-name constants, the loading and showing
 * calls each channel must implement, and a native method through which a channel reports to native
 * code that an ad finished, with a result and a flag.
 */
package com.brilano.ad;

public abstract class ZenSDKAdChannel {

	//
	// Subclass defines
	//
	public static String TAG = "adchannel";
	public static String ZEN_SD_AD_CHANNEL_ADMOB = "channel_admob";
	public static String ZEN_SD_AD_CHANNEL_CHARTBOOST = "channel_chartboost";
	public static String ZEN_SD_AD_CHANNEL_VUNGLE = "channel_vungle";
	public static int DEFAULT_CHANNEL_WEIGHT = 5;

	public abstract String GetChannelName();
	public abstract boolean IsAdReady();
	public abstract boolean IsCrossPromoteSupported();
	public abstract void LoadAd();
	/**
	 * The meaning of iFlag is not defined here. It appears again as the flag argument of
	 * DidAdFinished.
	 */
	public abstract void ShowAd(int iFlag, String adFlag);
	public abstract void ShowAdWhenReady(int iFlag, String adFlag);
	public abstract void OnDeviceOrientationChange();
	public abstract void ShowCrossPromoteAd(int iFlag);
	public abstract void ShowBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported);
	public abstract void HideBannerAd();
	
	// JNI defines
	public static native void DidAdFinished(String channelName, int result, int flag);
}

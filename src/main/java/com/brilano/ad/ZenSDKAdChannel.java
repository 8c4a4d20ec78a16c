package com.brilano.ad;

/**
 * Each ad network channel implements this. The name constants label the admob, chartboost and
 * vungle channels.
 */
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
	 * ShowAd and ShowAdWhenReady take the same arguments.
	 */
	public abstract void ShowAd(int rv, String appId);
	public abstract void ShowAdWhenReady(int rv, String appId);
	public abstract void OnDeviceOrientationChange();
	public abstract void ShowCrossPromoteAd(int score);
	public abstract void ShowBannerAd(boolean forceToShow, boolean override);
	public abstract void HideBannerAd();
	
	// JNI defines
	public static native void DidAdFinished(String channelName, int rewardValue, int adCloseAction);
}

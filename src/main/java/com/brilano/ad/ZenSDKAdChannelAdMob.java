/*
 * Wraps one or more AdMob interstitial controllers and an optional banner controller as a single
 * ad channel. Every interstitial controller is built around the one shared manager, receives this
 * channel as its listener, and is registered in that manager under a priority. Show and readiness
 * calls act on whatever controller the manager's getController returns at that moment. Results go
 * back through onAdFinished, which posts them to the GL thread tagged with the AdMob channel name.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brilano.Log.MyLog;
import com.zegame.ad.AdControllerListener;
import com.zegame.ad.AdmobBannerViewController;
import com.zegame.ad.AdmobInterstitialViewController;
import com.zegame.ad.InterstitialAdListener;
import com.brilano.payment.ZenPaymentChannelManager;
import com.brilano.zensdk.ZenSDK;

public class ZenSDKAdChannelAdMob extends ZenSDKAdChannel
	implements AdControllerListener
{
	private final String TAG = "adchannel_admob";
	/**
	 * The one manager every interstitial controller is registered in and also handed at
	 * construction, so controllers and channel see the same state.
	 */
	private AdMobInterstitialViewManager m_admobInterstitialViewManager;	
	private AdmobBannerViewController m_adBannerController;
	
	public ZenSDKAdChannelAdMob()
	{
		m_admobInterstitialViewManager = new AdMobInterstitialViewManager();
		m_adBannerController = null;
		
		Log.d(TAG, "ZenSDK AdMob Channel created (default)!");
	}
	public ZenSDKAdChannelAdMob(Context context, String strAdMobUnitID)
	{
		m_admobInterstitialViewManager = new AdMobInterstitialViewManager();
		m_adBannerController = null;
		
		Log.d(TAG, "ZenSDK AdMob Channel created (admob id: " + strAdMobUnitID + ")!");
		
		// Registers a single controller without IAP support at priority 0.
		insertAdController(context, strAdMobUnitID, 0, false);
	}
	public void insertAdController(Context context, String admobUnitId, int priority)
	{
		insertAdController(context, admobUnitId, priority, false);
	}
	
	public void insertAdControllers(Context context, String[] admobUnitIds)
	{
		// Ids are walked from last to first and each priority is ten times the one before it. For
		// {"a","b","c"}, "c" gets 10, "b" gets 100 and "a" gets 1000. From the tenth id on, the
		// int product goes past the int range and wraps.
		int currentPriority = 10;
		for(int i = admobUnitIds.length - 1; i >= 0; --i){
			insertAdController(context, admobUnitIds[i], currentPriority);
			currentPriority*=10;
			MyLog.d(TAG, "insert admob unit id " + admobUnitIds[i]);
		}
	}
	
	public void insertAdController(Context context, String strAdMobUnitID, int priority, boolean bSupportIap)
	{
		Log.d(TAG, "the ad controller (admob id: " + strAdMobUnitID + ", priority: " + priority + ") is created.");
		
		AdmobInterstitialViewController admobInterstitialViewController;
		
		// With IAP support, the controller is also given the ZenPaymentChannelManager singleton.
		// Otherwise that argument is left out.
		if(bSupportIap)
			admobInterstitialViewController = new AdmobInterstitialViewController(context, strAdMobUnitID, this, ZenPaymentChannelManager.getInstance(), m_admobInterstitialViewManager);
		else
			admobInterstitialViewController = new AdmobInterstitialViewController(context, strAdMobUnitID, this, m_admobInterstitialViewManager);
		// Duplicate unit ids are not checked here. Each call builds and registers a new
		// controller.
		m_admobInterstitialViewManager.insertItem(admobInterstitialViewController, priority);
	}	
	public void insertAdBannerController(Activity activity, String admobUnitId)
	{
		Log.d(TAG, "the ad banner controller (admob id: " + admobUnitId + ") is created.");
		// Replaces any earlier banner controller. Until this runs, the banner methods at the end
		// of the class do nothing.
		m_adBannerController = new AdmobBannerViewController(activity, admobUnitId);
	}
	
	public void setInterstitialAdCacheStrategy(int admobCacheStrategy)
	{
		// The int is used as an enum ordinal, so a value outside 0..values().length-1 throws
		// ArrayIndexOutOfBoundsException.
		AdMobInterstitialViewManager.ADMOB_CACHE_STRATEGY strategy = AdMobInterstitialViewManager.ADMOB_CACHE_STRATEGY.values()[admobCacheStrategy];
		m_admobInterstitialViewManager.setStrategy(strategy);
	}
	
	@Override
	public String GetChannelName()
	{
		return ZenSDKAdChannel.ZEN_SD_AD_CHANNEL_ADMOB;
	}
	
	@Override
	public boolean IsAdReady()
	{
		final AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();
		// Reports not ready when the manager has no controller to offer.
		return adController == null ? false : adController.isLoaded();
	}

	@Override
	public boolean IsCrossPromoteSupported() 
	{
		return false;
	}
	
	public void ShowAd(final int iFlag, final String adFlag)
	{
		Log.d(TAG, "ShowAD(" + iFlag + ") is called.");
		
		final AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();
		if(adController == null)
		{
			// With no controller, result 1 is posted to the GL thread and the listener's
			// show-failed callback gets the same ad flag.
			this.onAdFinished(1, iFlag);
			InterstitialAdListener.onShowAdFailed(adFlag);
		}
		else
		{			
			// TODO: Pay attention to thread safe
			ZenSDK.AsyncRun(new Runnable () {
				@Override
				public void run() {
					adController.showAd(iFlag, adFlag);
				}
			});
		}
	}
	
	public void ShowAdWhenReady(final int iFlag, final String adFlag) 
	{		
		Log.d(TAG, "ShowAdWhenReady(" + iFlag + ") is called.");
		
		final AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();
		if(adController == null)
		{
			// With no controller, the request and its flag are left on the manager instead of
			// being reported as a failure.
			m_admobInterstitialViewManager.setHasAdShownWhenReady();
			m_admobInterstitialViewManager.setAdFlag(adFlag);
		}
		else
		{			
			// TODO: Pay attention to thread safe
			ZenSDK.AsyncRun(new Runnable () {
				@Override
				public void run() {
					adController.showAdWhenReady(iFlag, adFlag);
				}
			});
		}
	}
	
	public void ShowCrossPromoteAd(final int iFlag)	
	{
		// Can not show cross promote ad on admob, so directly return fail
		ZenSDK.AsyncRunOnGLThread(new Runnable() {				
			@Override
			public void run() 
			{
				// AdMob has no cross-promote ads, so every call reports result 2.
				ZenSDKAdChannelAdMob.this.onAdFinished(2, iFlag);
			}
		});
	}
	
	public void LoadAd()
	{
		Log.d(TAG, "LoadAd is called.");
		
		m_admobInterstitialViewManager.cache();
	}

	@Override
	public void onAdFinished(final int iResult, final int iFlag) 
	{
		ZenSDK.AsyncRunOnGLThread(new Runnable() {				
			@Override
			public void run() 
			{
				// Runs on the GL thread, so callers on any thread reach DidAdFinished the same
				// way.
				ZenSDKAdChannel.DidAdFinished(ZenSDKAdChannel.ZEN_SD_AD_CHANNEL_ADMOB, iResult, iFlag);
			}
		});
	}
	
	@Override
	public void ShowBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		// Banner show, hide and orientation calls are dropped silently while no banner controller
		// exists.
		if(this.m_adBannerController != null)
			m_adBannerController.showBannerAd(landscapeBannerAdSupported, portraitBannerAdSupported);
	}
	
	public void HideBannerAd() {
		if(this.m_adBannerController != null)
			m_adBannerController.hideBannerAd();
	}
	
	public void OnDeviceOrientationChange() {
		if(this.m_adBannerController != null)
			m_adBannerController.OnDeviceOrientationChange();
	}
}

package com.brilano.ad;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brilano.zensdk.ZenSDK;

/**
 * Chartboost channel with two locations, default and cross-promotion. m_iFlag holds the flag of
 * the last ad shown, so the delegate callbacks can report it.
 */
public class ZenSDKAdChannelChartboost extends ZenSDKAdChannel
{	
    final String m_crossPromoteLocation = "Paying-User-Cross-Promotion";
    final String m_defaultLocation = "Default";
    int m_iFlag;
    
    // Whether to show the default ad when it's ready
    boolean mIsShowWhenReady;
    boolean mIsShowCrossPromote;

	public ZenSDKAdChannelChartboost() 
	{
		// The delegate is set globally on Chartboost, so a later instance replaces this one's
		// listener.
		Chartboost.setDelegate(new ChartboostListener());
		m_iFlag = 0;
		mIsShowWhenReady = false;
		mIsShowCrossPromote = false;
	}

	@Override
	public String GetChannelName() 
	{
		return ZenSDKAdChannel.ZEN_SD_AD_CHANNEL_CHARTBOOST;
	}

	@Override
	public void ShowAd(final int iFlag, final String adFlag) 
	{
		ZenSDK.AsyncRun(new Runnable() 
		{					
			@Override
			public void run() 
			{
				if (Chartboost.hasInterstitial(m_defaultLocation)) 
				{
					Chartboost.showInterstitial(m_defaultLocation);
					// m_iFlag is set only when an ad is actually shown. If nothing is cached, this
					// call only requests caching and sends no finish event.
					m_iFlag = iFlag;
		    	} 
				else 
				{
					LoadAd();
		    	}
			}
		});
	}

	@Override
	public void ShowAdWhenReady(final int iFlag, final String adFlag) 
	{
		ZenSDK.AsyncRun(new Runnable() 
		{					
			@Override
			public void run() 
			{
				// Shows without checking the cache. mIsShowWhenReady makes a later load failure of
				// the default location get reported as result 2, until the ad is dismissed.
				Chartboost.showInterstitial(m_defaultLocation);
				m_iFlag = iFlag;
				mIsShowWhenReady = true;
			}
		});
	}

	@Override
	public void LoadAd() 
	{
		ZenSDK.AsyncRun(new Runnable() 
		{					
			@Override
			public void run() 
			{
				// Each location is cached only if it is not already present, so repeated calls add
				// no new requests.
				if (!Chartboost.hasInterstitial(m_defaultLocation)) 
				{
					Log.i(TAG, "Cache default chartboost ad");
					Chartboost.cacheInterstitial(m_defaultLocation);
		    	}
				
				if (!Chartboost.hasInterstitial(m_crossPromoteLocation)) 
				{
					Log.i(TAG, "Cache cross promotion chartboost ad");
					Chartboost.cacheInterstitial(m_crossPromoteLocation);
		    	}
			}
		});
	}

	@Override
	public boolean IsCrossPromoteSupported() 
	{
		return true;
	}

	@Override
	public void ShowCrossPromoteAd(final int iFlag) {
		ZenSDK.AsyncRun(new Runnable() 
		{					
			@Override
			public void run() 
			{
				if (Chartboost.hasInterstitial(m_crossPromoteLocation)) 
				{
					Chartboost.showInterstitial(m_crossPromoteLocation);
					m_iFlag = iFlag;
					mIsShowCrossPromote = true;
		    	} 
				else 
				{
					LoadAd();
		    	}
			}
		});
	}

	@Override
	public boolean IsAdReady() {
		return Chartboost.hasInterstitial(m_defaultLocation);
	}
	
	/**
	 * 
	 * A helper function to send finished event
	 * 
	 * */
	private void FinishThisAd(final int iResult, final int iFlag)
	{
		// Finish events are delivered on the GL thread.
		ZenSDK.AsyncRunOnGLThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				ZenSDKAdChannel.DidAdFinished(ZenSDKAdChannel.ZEN_SD_AD_CHANNEL_CHARTBOOST, iResult, iFlag);
			}
		});
	}

	/**
	 * 
	 * Receives the Chartboost interstitial callbacks
	 * 
	 * */
	public final class ChartboostListener extends ChartboostDelegate {

		@Override
		public void didCacheInterstitial(String location) {}

		@Override
		public void didClickInterstitial(String location) {}

		@Override
		public void didCloseInterstitial(String location) {}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
	        return true;
	    }

		@Override
	    public void didDismissInterstitial(String location) {
			// m_iFlag is shared by default and cross-promote ads, so this reports the flag of
			// whichever was shown last.
			FinishThisAd(0, m_iFlag);
			// This location's request is finished, so a failure of the next cache isn't its own.
			if (m_defaultLocation.equals(location)) {
				mIsShowWhenReady = false;
			}
			if (m_crossPromoteLocation.equals(location)) {
				mIsShowCrossPromote = false;
			}
	    	// Cache next ad without user awareness
	    	LoadAd();
	    }
		
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Log.e(TAG, "Failed to load interstitial " + location + " CB error:"+ error);
			// A load failure is reported only while a show-when-ready or cross-promote request for
			// that location is pending, and its flag is cleared after reporting.
			if (mIsShowWhenReady && m_defaultLocation.equals(location)) {
				FinishThisAd(2, m_iFlag);
				mIsShowWhenReady = false;
			}
			if (mIsShowCrossPromote && m_crossPromoteLocation.equals(location)) {
				FinishThisAd(2, m_iFlag);
				mIsShowCrossPromote = false;
			}
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
	        return true;
	    }

		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {}		
	}

	/**
	 * Banners are not supported on this channel, so these are no-ops.
	 */
	@Override
	public void ShowBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
	}

	@Override
	public void HideBannerAd() {
	}

	@Override
	public void OnDeviceOrientationChange() {
	}
}

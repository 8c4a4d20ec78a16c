package com.brilano.ad;

import android.util.Log;

import com.zegame.ad.AdmobInterstitialViewController;

/*
 * This abstract class is the base class of the other concrete strategy classes.
 * 
 * All the strategy classes contain one reference of AdMobInterstitialViewManager,
 * and the caching logic goes into the strategies, instead of the Controller.
 * 
 */

abstract class AdmobCacheStrategy {
	
	protected static String TAG = "adchannel_admob";
	
	protected AdMobInterstitialViewManager m_admobInterstitialViewManager = null;
	protected AdmobCacheStrategy(AdMobInterstitialViewManager admobInterstitialViewManager) {
		m_admobInterstitialViewManager = admobInterstitialViewManager;
	}
	
	// this visitor loads the ad of each visited AdMobInterstitialViewController that is not loaded yet
	protected AdMobInterstitialViewManager.DataItemVisitor m_dataItemVisitor = new AdMobInterstitialViewManager.DataItemVisitor() {
		
		// Skipping controllers that are already loaded keeps repeated visits from issuing extra
		// loadAd calls.
		@Override
		public void visitDataItem(AdmobInterstitialViewItem item) {
			AdmobInterstitialViewController controller = item.getController();
			if(controller.isLoaded() == false) {
				Log.d(TAG, "admob unit (unit id: "+controller.getAdmobUnitId()+", priority: "+item.getPriority()+") will be loaded.");
				controller.loadAd();
			}
		}
	};
	
	// start caching according to the strategy
	public abstract void cache();
	
	// cache when certain callbacks from AdMobInterstitialViewController s are called.
	public abstract void onAdFailedToDisplay(boolean allItemsCallbackCalled);
	/**
	 * allItemsCached was sampled before the shown unit was marked uncached.
	 */
	public abstract void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled);
	/**
	 * allItemsCached already counts the unit that just succeeded.
	 */
	public abstract void onCacheSucceeded(String admobUnitId, boolean allItemsCached);
	public abstract void onCacheFailed(String admobUnitId);
}

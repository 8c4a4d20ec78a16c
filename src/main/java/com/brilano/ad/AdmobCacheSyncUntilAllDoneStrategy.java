package com.brilano.ad;

/*
 * class AdmobCacheSyncUntilAllDoneStrategy
 * 
 * when caching calls are finished, the strategy will synchronously cache for all AdMobInterstitialViewController orderly
 * 
 */

class AdmobCacheSyncUntilAllDoneStrategy extends AdmobCacheStrategy {

	public AdmobCacheSyncUntilAllDoneStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		// Loads only the highest-priority item. Later items are reached through success and
		// failure callbacks.
		m_admobInterstitialViewManager.visitDataItem(0, m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
		
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		
		// if all items were cached, restart caching from the displayed one
		if(allItemsCached) {
			// Restarts loading only when everything had been cached. Otherwise the next success or
			// failure callback continues the chain.
			m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
		}
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		
		// if not every AdMobInterstitialViewController is cached, then cache next uncached AdMobInterstitialViewController in order
		if(allItemsCached == false) {
			// Moves on to the next uncached item in priority order, wrapping to the first.
			m_admobInterstitialViewManager.visitNextUncachedDataItem(admobUnitId, m_dataItemVisitor);
		}
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		// A failure always moves on, whatever the other items' state.
		m_admobInterstitialViewManager.visitNextUncachedDataItem(admobUnitId, m_dataItemVisitor);
	}
}

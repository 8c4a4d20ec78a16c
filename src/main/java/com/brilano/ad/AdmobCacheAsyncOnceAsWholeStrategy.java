package com.brilano.ad;

/*
 * class AdmobCacheAsyncOnceAsWholeStrategy
 * 
 * under this strategy, only onXXX events where allItemsCallbackCalled == true will trigger the caching logic
 * therefore, the strategy does not cache once called for each item, it only caches once called for all items
 */

class AdmobCacheAsyncOnceAsWholeStrategy extends AdmobCacheStrategy {

	public AdmobCacheAsyncOnceAsWholeStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		// Loads only items not marked cached. The visitor also skips controllers that are already
		// loaded.
		m_admobInterstitialViewManager.visitUncachedData(m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
		// Reloads only when the manager passes true, meaning every item has reported since the
		// last reset.
		if(allItemsCallbackCalled) {
			cache();
		}
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		if(allItemsCallbackCalled) {
			cache();
		}
	}

	/**
	 * Success and failure only update the manager's flags, which gate the next round.
	 */
	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		
	}
}

package com.brilano.ad;

/*
 * class AdmobCacheSynchronouslyStrategy
 * 
 * under this strategy, the onDisplayed call restarts caching from the first item,
 * and a failed caching moves on to the next item
 * 
 */

class AdmobCacheSynchronouslyStrategy extends AdmobCacheStrategy {

	public AdmobCacheSynchronouslyStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		// Only the first item is loaded. Further items are reached only through failures.
		m_admobInterstitialViewManager.visitDataItem(0, m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {

	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		// Any display restarts from the first item, not from the shown one.
		cache();
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		// The next item is visited even if it is cached. The visitor then skips it only when its
		// controller reports loaded.
		m_admobInterstitialViewManager.visitNextDataItem(admobUnitId, m_dataItemVisitor);
	}
}

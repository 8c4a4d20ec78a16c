/*
 * Loads every controller that isn't loaded when cache() is called. After an ad from a unit is
 * shown, or that unit fails to load, it reloads only that unit. Display failures and successful
 * loads start nothing.
 */
package com.brilano.ad;

/*
 * class AdmobCacheAsynchronouslyStrategy
 * 
 * the logic of caching is triggered when any one AdMobInterstialViewController is displayed or fails to cache
 */

class AdmobCacheAsynchronouslyStrategy extends AdmobCacheStrategy {

	public AdmobCacheAsynchronouslyStrategy(AdMobInterstitialViewManager adMobInterstitialViewManager) {
		super(adMobInterstitialViewManager);
	}

	@Override
	public void cache() {
		m_admobInterstitialViewManager.visitData(m_dataItemVisitor);
	}

	@Override
	public void onAdFailedToDisplay(boolean allItemsCallbackCalled) {
		
	}

	@Override
	public void onAdDisplayed(String admobUnitId, boolean allItemsCached, boolean allItemsCallbackCalled) {
		m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
	}

	@Override
	public void onCacheSucceeded(String admobUnitId, boolean allItemsCached) {
		
	}

	@Override
	public void onCacheFailed(String admobUnitId) {
		// Retries the same unit straight away, with no delay or limit in this class.
		m_admobInterstitialViewManager.visitDataItem(admobUnitId, m_dataItemVisitor);
	}
}

/*
 * One shared manager that is itself a provider: each event method loops over the registered
 * providers in order and calls the same method on each. Providers accumulate across
 * addTrackingProviders calls until removeAllTrackingProviders clears them, which ZenSDK.Initialize
 * does first. An exception from one provider stops delivery to those after it.
 */
package com.brilano.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each tracking event to every registered provider, in the order they were added.
 */
public class ZenTrackingManager implements ITrackingProvider {
	private static ZenTrackingManager mInstance;
	private List<ITrackingProvider> mProviders = new ArrayList<ITrackingProvider>();

	public static ZenTrackingManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenTrackingManager();
		return mInstance;
	}

	// The ids every provider attaches to an event, in a fixed order.
	static Map<String, String> ids(String id, String androidId) {
		// LinkedHashMap keeps id before android_id, and the map is new on every call, so providers
		// may add their own keys to it.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id", id);
		m.put("android_id", androidId);
		return m;
	}

	public void addTrackingProviders(List<ITrackingProvider> providers) {
		// Duplicates are kept, so a provider added twice receives each event twice.
		mProviders.addAll(providers);
	}

	/** Forgets every provider, so that a new activity's providers replace those of the earlier one. */
	public void removeAllTrackingProviders() {
		mProviders.clear();
	}

	@Override
	public void onEventSocialLogin(String id, String androidId) {
		for (ITrackingProvider p : mProviders)
			p.onEventSocialLogin(id, androidId);
	}

	@Override
	public void onEventPurchase(String productId, String transactionId, float revenue, String currencyCode, String socialUserId, String androidId) {
		for (ITrackingProvider p : mProviders)
			p.onEventPurchase(productId, transactionId, revenue, currencyCode, socialUserId, androidId);
	}

	@Override
	public void onEventLevelRecord(String progression, String id, String androidId) {
		for (ITrackingProvider p : mProviders)
			p.onEventLevelRecord(progression, id, androidId);
	}

	@Override
	public void onEventCommon(String event, HashMap<String, String> info) {
		for (ITrackingProvider p : mProviders)
			p.onEventCommon(event, info);
	}
}

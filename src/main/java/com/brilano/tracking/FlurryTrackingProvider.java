/*
 * Starts the Flurry agent in the constructor and logs each callback as a named Flurry event whose
 * parameters start with the id and android_id from ZenTrackingManager.ids. Purchases add product,
 * transaction, revenue and currency; level records add the level.
 */
package com.brilano.tracking;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs every event to Flurry with its parameters.
 */
public class FlurryTrackingProvider implements ITrackingProvider {

	public FlurryTrackingProvider(Activity activity, String apiKey) {
		FlurryAgent.init(activity, apiKey);
	}

	@Override
	public void onEventSocialLogin(String id, String androidId) {
		FlurryAgent.logEvent("social_login", ZenTrackingManager.ids(id, androidId));
	}

	@Override
	public void onEventPurchase(String productId, String transactionId, float revenue, String currencyCode, String socialUserId, String androidId) {
		Map<String, String> m = ZenTrackingManager.ids(socialUserId, androidId);
		m.put("product_id", productId);
		m.put("transaction_id", transactionId);
		// Revenue goes as Float.toString text, so 4.99f is sent as 4.99.
		m.put("revenue", Float.toString(revenue));
		m.put("currency", currencyCode);
		FlurryAgent.logEvent("Purchase", m);
	}

	@Override
	public void onEventLevelRecord(String progression, String id, String androidId) {
		Map<String, String> m = ZenTrackingManager.ids(id, androidId);
		m.put("level", progression);
		// Example: progression 3 is logged as level3_achieved with level=3.
		FlurryAgent.logEvent("level" + progression + "_achieved", m);
	}

	@Override
	public void onEventCommon(String event, HashMap<String, String> info) {
		FlurryAgent.logEvent(event, info);
	}
}

/*
 * Event callbacks every tracking backend receives; ZenTrackingManager implements it too, fanning
 * each call out to its registered providers.
 */
package com.brilano.tracking;

import java.util.HashMap;

public interface ITrackingProvider {
	void onEventSocialLogin(String id, String androidId);
	void onEventPurchase(String productId, String transactionId, float revenue, String currencyCode, String socialUserId, String androidId);
	void onEventLevelRecord(String progression, String id, String androidId);
	void onEventCommon(String event, HashMap<String, String> info);
}

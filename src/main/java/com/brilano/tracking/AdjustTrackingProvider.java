/*
 * Starts Adjust in the constructor from the app's manifest meta-data, then turns each tracking
 * callback into an event name, looks up that name's token and sends the event with callback
 * parameters. Purchases also carry revenue in the given currency. The name-to-token map is held by
 * reference, so later changes to it change which events are sent.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each event to Adjust under the token mapped to its name; events with no token are not
 * sent. The app token and environment come from the "AdjustAppToken" and "GameEnvironment"
 * meta-data.
 */
public class AdjustTrackingProvider implements ITrackingProvider {
	private Map<String, String> mEventTokens;

	public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
		mEventTokens = eventTokens;
		Bundle meta = null;
		try {
			meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only the exact value sandbox selects the sandbox environment; a missing or any other
		// value means production.
		String env = "sandbox".equals(meta.getString("GameEnvironment")) ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
		Adjust.onCreate(new AdjustConfig(activity, meta.getString("AdjustAppToken"), env));
	}

	private void track(String name, Double revenue, String currencyCode, Map<String, String> params) {
		String token = mEventTokens.get(name);
		// Empty and missing tokens both mean the event is not configured for Adjust.
		if (token == null || token.length() == 0)
			return;
		AdjustEvent event = new AdjustEvent(token);
		// Revenue is set only for purchases; the other events pass null.
		if (revenue != null)
			event.setRevenue(revenue, currencyCode);
		if (params != null)
			for (Map.Entry<String, String> e : params.entrySet())
				event.addCallbackParameter(e.getKey(), e.getValue());
		Adjust.trackEvent(event);
	}

	@Override
	public void onEventSocialLogin(String id, String androidId) {
		track("social_login", null, null, ZenTrackingManager.ids(id, androidId));
	}

	@Override
	public void onEventPurchase(String productId, String transactionId, float revenue, String currencyCode, String socialUserId, String androidId) {
		Map<String, String> m = ZenTrackingManager.ids(socialUserId, androidId);
		m.put("product_id", productId);
		m.put("transaction_id", transactionId);
		// Through the decimal string, so 4.99f stays 4.99 rather than 4.989999771118164.
		track("Purchase", Double.valueOf(Float.toString(revenue)), currencyCode, m);
	}

	@Override
	public void onEventLevelRecord(String progression, String id, String androidId) {
		// Example: progression 3 becomes the name level3_achieved.
		track("level" + progression + "_achieved", null, null, ZenTrackingManager.ids(id, androidId));
	}

	@Override
	public void onEventCommon(String event, HashMap<String, String> info) {
		track(event, null, null, info);
	}
}

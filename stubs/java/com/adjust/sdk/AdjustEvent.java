// Stand-in for the Adjust SDK (its service can't be reached here): one event for Adjust.trackEvent.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
	final String token;
	Double revenue;
	String currency;
	final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken) {
		token = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	/**
	 * Keeps even null or empty keys and values, which the real AdjustEvent rejects.
	 */
	public void addCallbackParameter(String key, String value) {
		callbackParameters.put(key, value);
	}
}

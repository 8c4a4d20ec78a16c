/*
 * Parses the purchase JSON once at construction and keeps the raw JSON and signature beside the
 * extracted fields.
 */
package com.brilano.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from the purchase JSON the store signed.
 */
public class Purchase {
	private final String mOriginalJson, mSignature, mSku, mOrderId;
	final String mToken;

	public Purchase(String json, String signature) throws JSONException {
		JSONObject o = new JSONObject(json);
		mOriginalJson = json;
		mSignature = signature;
		// optString gives an empty string rather than null for a missing field, so only malformed
		// JSON makes the constructor throw.
		mSku = o.optString("productId");
		mOrderId = o.optString("orderId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
	public String getOrderId() { return mOrderId; }

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}

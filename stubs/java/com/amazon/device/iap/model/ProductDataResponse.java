// Stand-in for the Amazon In-App Purchasing SDK's product data response (the caller never requests product data).
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * Lacks getRequestId, which the real response has.
 */
public final class ProductDataResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestStatus mStatus;
	private final Map<String, Product> mProducts;
	private final Set<String> mUnavailableSkus;

	public ProductDataResponse(RequestStatus status, Map<String, Product> products, Set<String> unavailableSkus) {
		mStatus = status;
		mProducts = products;
		mUnavailableSkus = unavailableSkus;
	}

	public RequestStatus getRequestStatus() { return mStatus; }
	public Map<String, Product> getProductData() { return mProducts; }
	public Set<String> getUnavailableSkus() { return mUnavailableSkus; }
}

// Stand-in for the Amazon In-App Purchasing SDK's purchase response.
package com.amazon.device.iap.model;

/**
 * Lacks getRequestId, which the real response has.
 */
public final class PurchaseResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

	private final RequestStatus mStatus;
	private final Receipt mReceipt;
	private final UserData mUserData;

	public PurchaseResponse(RequestStatus status, Receipt receipt, UserData userData) {
		mStatus = status;
		mReceipt = receipt;
		mUserData = userData;
	}

	public RequestStatus getRequestStatus() { return mStatus; }
	public Receipt getReceipt() { return mReceipt; }
	public UserData getUserData() { return mUserData; }
}

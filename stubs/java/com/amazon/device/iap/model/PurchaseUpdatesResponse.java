// Stand-in for the Amazon In-App Purchasing SDK's purchase updates response: one page of receipts.
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Lacks getRequestId, which the real response has.
 */
public final class PurchaseUpdatesResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestStatus mStatus;
	private final UserData mUserData;
	private final List<Receipt> mReceipts;
	private final boolean mHasMore;

	public PurchaseUpdatesResponse(RequestStatus status, UserData userData, List<Receipt> receipts, boolean hasMore) {
		mStatus = status;
		mUserData = userData;
		mReceipts = receipts;
		mHasMore = hasMore;
	}

	public RequestStatus getRequestStatus() { return mStatus; }
	public UserData getUserData() { return mUserData; }
	public List<Receipt> getReceipts() { return mReceipts; }
	public boolean hasMore() { return mHasMore; }
}

// Stand-in for the Amazon In-App Purchasing SDK's user data response.
package com.amazon.device.iap.model;

public final class UserDataResponse {
	public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

	private final RequestStatus mStatus;
	private final UserData mUserData;

	public UserDataResponse(RequestStatus status, UserData userData) {
		mStatus = status;
		mUserData = userData;
	}

	public RequestStatus getRequestStatus() { return mStatus; }
	public UserData getUserData() { return mUserData; }
}

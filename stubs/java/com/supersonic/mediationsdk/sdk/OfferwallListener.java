// Stand-in for the Supersonic SDK's offerwall callbacks.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface OfferwallListener {
	void onOfferwallInitSuccess();
	void onOfferwallInitFail(SupersonicError error);
	void onOfferwallOpened();
	void onOfferwallShowFail(SupersonicError error);
	/** Returns true when the credits are taken; the SDK then clears them. */
	boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
	void onGetOfferwallCreditsFail(SupersonicError error);
	void onOfferwallClosed();
}

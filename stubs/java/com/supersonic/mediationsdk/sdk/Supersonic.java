// Stand-in for the Supersonic mediation SDK (its ad service can't be reached here): offerwall and rewarded video kept in memory, callbacks posted to the main looper.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Keeps offerwall and rewarded-video state in memory and runs init, show and credit requests later
 * on the main looper. Listeners must be set first, since those posted tasks call them without a
 * null check. Showing the offerwall or fetching credits fails until an offerwall init with a
 * non-empty app key and user id succeeds. Pending credits join the total only when client-side
 * callbacks are on and the listener accepts them.
 */
public class Supersonic {
	private static final String TAG = "Supersonic";
	/** Test hooks: what the last initOfferwall / initRewardedVideo received, {appKey, userId}. */
	public static String[] offerwallInit, rewardedVideoInit;
	private OfferwallListener mOfferwallListener;
	private RewardedVideoListener mRewardedVideoListener;
	private boolean mOfferwallReady, mOfferwallOpen;
	private int mCredits, mTotalCredits;

	Supersonic() {
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setOfferwallListener(OfferwallListener listener) {
		mOfferwallListener = listener;
	}

	public void setRewardedVideoListener(RewardedVideoListener listener) {
		mRewardedVideoListener = listener;
	}

	public void initOfferwall(Activity activity, String appKey, String userId) {
		Log.d(TAG, "initOfferwall appKey=" + appKey + " userId=" + userId);
		offerwallInit = new String[] { appKey, userId };
		final boolean ok = appKey != null && appKey.length() > 0 && userId != null && userId.length() > 0;
		post(new Runnable() {
			public void run() {
				mOfferwallReady = ok;
				if (ok)
					mOfferwallListener.onOfferwallInitSuccess();
				else
					mOfferwallListener.onOfferwallInitFail(new SupersonicError(1, "missing app key or user id"));
			}
		});
	}

	public void showOfferwall() {
		Log.d(TAG, "showOfferwall");
		post(new Runnable() {
			public void run() {
				mOfferwallOpen = mOfferwallReady;
				if (mOfferwallReady)
					mOfferwallListener.onOfferwallOpened();
				else
					mOfferwallListener.onOfferwallShowFail(new SupersonicError(2, "offerwall not initialised"));
			}
		});
	}

	public void getOfferwallCredits() {
		Log.d(TAG, "getOfferwallCredits");
		post(new Runnable() {
			public void run() {
				if (!mOfferwallReady)
					mOfferwallListener.onGetOfferwallCreditsFail(new SupersonicError(3, "offerwall not initialised"));
				else if (mCredits > 0 && SupersonicConfig.getConfigObj().getClientSideCallbacks()
						&& mOfferwallListener.onOfferwallAdCredited(mCredits, mTotalCredits + mCredits, false)) {
					mTotalCredits += mCredits;
					mCredits = 0;
				}
			}
		});
	}

	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		Log.d(TAG, "initRewardedVideo appKey=" + appKey + " userId=" + userId);
		rewardedVideoInit = new String[] { appKey, userId };
		final boolean ok = appKey != null && appKey.length() > 0 && userId != null && userId.length() > 0;
		post(new Runnable() {
			public void run() {
				if (ok)
					mRewardedVideoListener.onRewardedVideoInitSuccess();
				else
					mRewardedVideoListener.onRewardedVideoInitFail(new SupersonicError(1, "missing app key or user id"));
			}
		});
	}

	/** Test hook: the user earns credits on the offerwall. */
	public static void addOfferwallCredits(int credits) {
		SupersonicFactory.getInstance().mCredits += credits;
	}

	/** Test hook: the user closes the open offerwall. */
	public static void closeOfferwall() {
		final Supersonic s = SupersonicFactory.getInstance();
		post(new Runnable() {
			public void run() {
				if (s.mOfferwallOpen) {
					s.mOfferwallOpen = false;
					s.mOfferwallListener.onOfferwallClosed();
				}
			}
		});
	}
}

/*
 * Initializes Supersonic rewarded video and listens to its init outcome. init registers this
 * object as the listener before calling initRewardedVideo, so that the init callbacks reach it;
 * both callbacks only log the outcome.
 */
package com.brilano.rewardedvideo;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Rewarded video over the Supersonic SDK; the device's ANDROID_ID is the user id.
 */
public class SupersonicRewardedVideo implements ZenRewardedVideoAdapter, RewardedVideoListener {
	private static final String TAG = "SupersonicRewardedVideo";
	private Supersonic mMediationAgent;

	@Override
	public void init(ZenRewardedVideoAdapterConfig config, Activity activity) {
		mMediationAgent = SupersonicFactory.getInstance();
		mMediationAgent.setRewardedVideoListener(this);
		// ANDROID_ID stays the same for this app on this device, so the same user id is reported
		// on every launch.
		String userId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		mMediationAgent.initRewardedVideo(activity, config.appKey, userId);
	}

	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(TAG, "onRewardedVideoInitSuccess");
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError error) {
		Log.d(TAG, "onRewardedVideoInitFail: " + error);
	}
}

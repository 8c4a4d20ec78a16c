/*
 * Adapts the Chartboost SDK to the ad adapter interface. The SDK can be started in either of two
 * ways: by the argument constructor, or by the no-argument constructor followed by init. Both pick
 * the sandbox credentials or the given ones, start Chartboost with the activity, and create the
 * Chartboost channel. The lifecycle callbacks pass the stored activity on to the matching
 * Chartboost calls, so one of the two setup paths must run before them.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

public class ZenAdSDKChartboost implements ZenAdSDKAdapter {

	private static String DEBUG_CB_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	private static String DEBUG_CB_APP_SIG = "YOUR_CHARTBOOST_APP_SIGNATURE";

	ZenSDKAdChannelChartboost	mChartboostAdChannel;
	protected ZenAdSDKAdapterConfigChartboost 	mConfig;
	Activity						mActivity;
	String							mChartboostAppID;
	String							mChartboostAppSig;

	public ZenAdSDKChartboost() {
	}

	public ZenAdSDKChartboost(Activity act, String cbAppId, String cbAppSig, boolean isSandboxMode) {
		mActivity = act;

		// In sandbox mode, the fixed debug id and signature replace the arguments, which are then
		// ignored.
		if (isSandboxMode) {
			mChartboostAppID = DEBUG_CB_APP_ID;
			mChartboostAppSig = DEBUG_CB_APP_SIG;
			Log.d("zenad", "Initialize ChartboostSDK in sandbox mode");
		} else {
			mChartboostAppID = cbAppId;
			mChartboostAppSig = cbAppSig;
			Log.d("zenad", "Initialize ChartboostSDK in production mode");
		}

		Chartboost.startWithAppId(mActivity, mChartboostAppID, mChartboostAppSig);
		Chartboost.onCreate(mActivity);

		mChartboostAdChannel = new ZenSDKAdChannelChartboost();
	}

	@Override
	public void init(ZenAdSDKAdapterConfig config,
			Activity context) {
		// The cast throws ClassCastException for any config that is not a Chartboost config.
		mConfig = (ZenAdSDKAdapterConfigChartboost)config;
		
		if (mConfig.sandbox_mode) {
			mChartboostAppID = DEBUG_CB_APP_ID;
			mChartboostAppSig = DEBUG_CB_APP_SIG;
			Log.d("zenad", "Initialize ChartboostSDK in sandbox mode");
		} else {
			mChartboostAppID = mConfig.app_id;
			mChartboostAppSig = mConfig.app_signature;
			Log.d("zenad", "Initialize ChartboostSDK in production mode");
		}
		
		mActivity = context;

		// Starting the SDK must come before Chartboost.onCreate.
		Chartboost.startWithAppId(mActivity, mChartboostAppID, mChartboostAppSig);
		Chartboost.onCreate(mActivity);

		mChartboostAdChannel = new ZenSDKAdChannelChartboost();
	}

	@Override
	public ZenSDKAdChannel GetAdChannel() {
		return mChartboostAdChannel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Nothing to do for now
	}

	@Override
	public void onDestroy() {
		Chartboost.onDestroy(mActivity);
	}

	@Override
	public void onStart() {
		Chartboost.onStart(mActivity);
	}

	@Override
	public void onStop() {
		Chartboost.onStop(mActivity);
	}

	@Override
	public void onPause() {
		Chartboost.onPause(mActivity);
	}

	@Override
	public void onResume() {
		Chartboost.onResume(mActivity);
	}

	@Override
	public boolean onBackPressed() {
		// Passes on Chartboost's answer on whether it handled the back press.
		return Chartboost.onBackPressed();
	}

	@Override
	public boolean onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Always false: this adapter never claims an activity result.
		return false;
	}
}

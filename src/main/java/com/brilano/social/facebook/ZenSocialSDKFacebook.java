/*
 * init casts the config to the Facebook subclass, so any other config type throws
 * ClassCastException; it logs the device id and starts the SDK with the application context.
 */
package com.brilano.social.facebook;

import android.app.Activity;
import android.util.Log;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.facebook.FacebookSdk;

/**
 * Starts the Facebook SDK for this app.
 */
public class ZenSocialSDKFacebook implements ZenSocialSDKAdapter {
	private static final String TAG = "ZenSocialSDKFacebook";

	@Override
	public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
		Log.d(TAG, "init device_id=" + ((ZenSocialSDKAdapterConfigFacebook) config).device_id);
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
	}
}

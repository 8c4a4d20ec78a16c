/*
 * Contract that ZenSDK.AddAdSDKs relies on: it registers the adapter's channel with ZenAdManager
 * and then forwards each activity lifecycle call, and a true from onBackPressed stops that
 * forwarding.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An ad SDK: started by init, it offers one ad channel and receives the activity's lifecycle.
 */
public interface ZenAdSDKAdapter {
	void init(ZenAdSDKAdapterConfig config, Activity context);
	ZenSDKAdChannel GetAdChannel();
	void onCreate(Bundle savedInstanceState);
	void onDestroy();
	void onStart();
	void onStop();
	void onPause();
	void onResume();
	boolean onBackPressed();
	boolean onActivityResult(int requestCode, int responseCode, Intent intent);
}

/*
 * A social SDK is started once through init with its config and activity.
 */
package com.brilano.social;

import android.app.Activity;

public interface ZenSocialSDKAdapter {
	void init(ZenSocialSDKAdapterConfig config, Activity activity);
}

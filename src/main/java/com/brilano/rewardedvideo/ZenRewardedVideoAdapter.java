/*
 * One call hands a rewarded video SDK its config and the activity.
 */
package com.brilano.rewardedvideo;

import android.app.Activity;

public interface ZenRewardedVideoAdapter {
	void init(ZenRewardedVideoAdapterConfig config, Activity activity);
}

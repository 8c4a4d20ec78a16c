// Stand-in for the Supersonic SDK's rewarded video callbacks (init only).
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface RewardedVideoListener {
	void onRewardedVideoInitSuccess();
	void onRewardedVideoInitFail(SupersonicError error);
}

/*
 * Process-wide holder created lazily under a synchronized getInstance; setAdapter replaces
 * whatever adapter was stored before.
 */
package com.brilano.rewardedvideo;

/**
 * Holds the rewarded video adapter that BaseMain initialised.
 */
public class ZenRewardedVideoManager {
	private static ZenRewardedVideoManager mInstance = null;
	private ZenRewardedVideoAdapter mAdapter = null;

	public static synchronized ZenRewardedVideoManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenRewardedVideoManager();
		return mInstance;
	}

	public void setAdapter(ZenRewardedVideoAdapter adapter) {
		mAdapter = adapter;
	}
}

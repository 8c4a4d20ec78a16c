// Stand-in for the Fyber SDK's rewarded video requester (its ad service can't be reached here): answers each request on the main looper with a video intent, logged under "Fyber".
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardedVideoRequester {
	public static final String ACTION_PLAY = "com.fyber.ads.PLAY_REWARDED_VIDEO";
	private static int sCount;
	private final RequestCallback mCallback;

	private RewardedVideoRequester(RequestCallback callback) {
		mCallback = callback;
	}

	public static RewardedVideoRequester create(RequestCallback callback) {
		return new RewardedVideoRequester(callback);
	}

	public void request(Context context) {
		Log.d("Fyber", "request");
		// Every request here gets a video; none reports no ad or an error as the SDK can.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String video = "video" + (++sCount);
				Log.d("Fyber", "onAdAvailable " + video);
				mCallback.onAdAvailable(new Intent(ACTION_PLAY).putExtra("video", video));
			}
		});
	}
}

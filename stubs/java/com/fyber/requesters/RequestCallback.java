// Stand-in for the Fyber SDK's request callback.
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback {
	/** The intent plays the video when started for a result. */
	void onAdAvailable(Intent intent);
}

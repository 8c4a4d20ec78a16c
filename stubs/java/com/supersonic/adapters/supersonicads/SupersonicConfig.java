// Stand-in for the Supersonic SDK's config: whether offerwall credits are reported to the app (client side).
package com.supersonic.adapters.supersonicads;

import android.util.Log;

public class SupersonicConfig {
	private static final SupersonicConfig sConfig = new SupersonicConfig();
	private boolean mClientSideCallbacks;

	public static SupersonicConfig getConfigObj() {
		return sConfig;
	}

	public void setClientSideCallbacks(boolean clientSide) {
		Log.d("Supersonic", "setClientSideCallbacks " + clientSide);
		mClientSideCallbacks = clientSide;
	}

	public boolean getClientSideCallbacks() {
		return mClientSideCallbacks;
	}
}

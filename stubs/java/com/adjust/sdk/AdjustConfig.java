// Stand-in for the Adjust SDK (its service can't be reached here): the settings Adjust.onCreate starts with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	public static final String ENVIRONMENT_SANDBOX = "sandbox";
	public static final String ENVIRONMENT_PRODUCTION = "production";
	final String appToken;
	final String environment;

	/**
	 * Stores both unchecked; the real AdjustConfig validates the token and environment.
	 */
	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}
}

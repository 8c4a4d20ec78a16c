// Stand-in for the Supersonic SDK's factory: hands out the one Supersonic instance.
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
	private static Supersonic sInstance;

	public static synchronized Supersonic getInstance() {
		if (sInstance == null)
			sInstance = new Supersonic();
		return sInstance;
	}
}

// Stand-in for the Parse SDK's Parse (the game's Parse server can't be had): started once per process with the app's ids, before any other Parse call.
package com.parse;

import android.content.Context;

public class Parse {
	private static String[] sKeys;

	/** Once per process: a second call is refused. */
	public static synchronized void initialize(Context context, String applicationId, String clientKey)
	{
		if (sKeys != null)
			throw new IllegalStateException("Parse is already initialized");
		sKeys = new String[] { applicationId, clientKey };
	}

	/** Test hook: the application id and client key Parse was started with, or null before initialize. */
	public static synchronized String[] getKeys()
	{
		return sKeys;
	}

	static synchronized void checkInitialized()
	{
		if (sKeys == null)
			throw new IllegalStateException("Parse.initialize must be called before using Parse");
	}
}

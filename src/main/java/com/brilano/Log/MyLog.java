/*
 * Gates debug, info and verbose output on one process-wide flag that starts false, so nothing but
 * errors is written until setDebuggable(true) is called; error output ignores the flag.
 */
package com.brilano.Log;

import android.util.Log;

/**
 * Logs through android.util.Log. d, i and v log only while debuggable; e always logs.
 */
public class MyLog {
	private static boolean mDebuggable = false;

	public static void setDebuggable(boolean debuggable) {
		mDebuggable = debuggable;
	}

	public static void d(String tag, String msg) {
		if (mDebuggable)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (mDebuggable)
			Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (mDebuggable)
			Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

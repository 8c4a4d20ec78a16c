// Stand-in for the Parse SDK's ParseCloud (cloud functions run on the game's Parse server, which can't be had): records each call and answers on the main looper.
package com.parse;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseCloud {
	/** Test hooks: the name and a copy of the params of each call, in order. */
	public static final List<String> calledNames = new ArrayList<String>();
	public static final List<Map<String, Object>> calledParams = new ArrayList<Map<String, Object>>();
	private static String nextFailure;

	/** Test hook: the next call answers with a ParseException carrying message. */
	public static synchronized void setNextCallFails(String message)
	{
		nextFailure = message;
	}

	/** The function's own result is the server's: the stand-in answers success with a null result. */
	public static <T> void callFunctionInBackground(String name, Map<String, ?> params, final FunctionCallback<T> callback)
	{
		Parse.checkInitialized();
		final String failure;
		synchronized (ParseCloud.class) {
			calledNames.add(name);
			calledParams.add(new HashMap<String, Object>(params));
			failure = nextFailure;
			nextFailure = null;
		}
		Log.i("Parse", "callFunctionInBackground " + name + " " + params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				callback.done(null, failure == null ? null : new ParseException(ParseException.SCRIPT_ERROR, failure));
			}
		});
	}
}

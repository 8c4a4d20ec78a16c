// Stand-in for the Parse SDK's FunctionCallback: told the outcome of a cloud function call.
package com.parse;

public interface FunctionCallback<T> {
	void done(T result, ParseException e);
}

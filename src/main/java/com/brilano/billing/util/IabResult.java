/*
 * Wraps a response code and message; only code 0 counts as success, so every negative local code
 * and every non-zero store code is a failure.
 */
package com.brilano.billing.util;

/**
 * Outcome of an in-app billing operation: a billing response code (0 is success) and a message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}

// Stand-in for the Chartboost SDK's error types.
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only one value each, unlike the SDK.
	 */
	public enum CBImpressionError { NO_AD_FOUND }
	public enum CBClickError { URI_INVALID }
}

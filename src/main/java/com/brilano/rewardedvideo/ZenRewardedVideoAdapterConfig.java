/*
 * Carries the app key the adapter passes to its SDK at init.
 */
package com.brilano.rewardedvideo;

public class ZenRewardedVideoAdapterConfig {
	public String appKey;
}

/*
 * Keeps one process-wide registry of ad channels and their weights, both keyed by channel name in
 * insertion order, and picks a ready channel by a weighted draw. The two maps always hold the same
 * keys because AddAdChannel is their only writer and writes both; TrySelectAdReadyChannel relies
 * on that when it unboxes a weight.
 */
package com.brilano.ad;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds the ad channels by name, each with a weight for the random choice among ready channels.
 * A channel added under a name already held replaces the earlier one.
 */
public class ZenAdManager {
	private static ZenAdManager mInstance;
	private final Map<String, ZenSDKAdChannel> mChannels = new LinkedHashMap<String, ZenSDKAdChannel>();
	private final Map<String, Integer> mWeights = new LinkedHashMap<String, Integer>();
	private final Random mRandom = new Random();

	public static synchronized ZenAdManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenAdManager();
		return mInstance;
	}

	public void AddAdChannel(ZenSDKAdChannel channel, int weight) {
		mChannels.put(channel.GetChannelName(), channel);
		mWeights.put(channel.GetChannelName(), weight);
	}

	public ZenSDKAdChannel GetAdChannel(String name) {
		return mChannels.get(name);
	}

	/**
	 * A ready channel picked at random, each with odds in proportion to its weight; null when none
	 * is ready.
	 */
	public ZenSDKAdChannel TrySelectAdReadyChannel() {
		List<String> ready = new ArrayList<String>();
		int total = 0;
		for (Map.Entry<String, ZenSDKAdChannel> e : mChannels.entrySet()) {
			int weight = mWeights.get(e.getKey());
			if (weight > 0 && e.getValue().IsAdReady()) {
				ready.add(e.getKey());
				total += weight;
			}
		}
		if (total == 0)
			return null;
		// pick lies in 0..total-1, and subtracting each ready weight in order finds its slot; for
		// example weights 100 and 50 give total 150, and a pick of 120 goes to 20 and then -30, so
		// the second channel wins.
		int pick = mRandom.nextInt(total);
		for (String name : ready) {
			pick -= mWeights.get(name);
			if (pick < 0)
				return mChannels.get(name);
		}
		return null;
	}

	public void LoadAdInAllChannels() {
		for (ZenSDKAdChannel channel : mChannels.values())
			channel.LoadAd();
	}
}

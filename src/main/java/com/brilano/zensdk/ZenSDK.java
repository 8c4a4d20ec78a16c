/*
 * Holds the activity, context and game listener in static fields and exposes device queries,
 * thread hand-off, tracking and ad registration, and rewarded video. Initialize resets the ad and
 * social lists, clears tracking providers, installs the Google payment channel and preloads an
 * AppLovin video; AddAdSDKs, AddSocialManagers and the lifecycle forwarding use those lists, so
 * they throw NullPointerException if called before it. Ad SDK adapters also register their
 * channels with ZenAdManager. AppLovin and Fyber rewarded video each keep one ready ad in a static
 * field.
 */
package com.brilano.zensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdSDKAdapter;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.ad.ZenSDKAdChannelAdMob;
import com.brilano.payment.ZenPaymentChannelGoogle;
import com.brilano.payment.ZenPaymentChannelManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RewardedVideoRequester;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static services for the game: threads, device answers, and the tracking, social and ad SDKs,
 * which receive the activity's lifecycle calls. Initialize must run first.
 */
public class ZenSDK {

	private static String TAG = "ZenSDK";
	/**
	 * Request code used when launching the Fyber video activity; the ad SDKs receive every
	 * activity result anyway.
	 */
	private static final int FYBER_REQUEST_CODE = 8796;

	private static Context mContext;
	private static Activity mActivity;
	private static ZenGameListener mListener;
	private static List<ZenAdSDKAdapter> mAdSDKs;
	private static List<ZenSocialSDKAdapter> mSocialManagers;
	private static AppLovinIncentivizedInterstitial mApplovinVideo;
	/**
	 * The Fyber video intent while one is ready; null otherwise.
	 */
	private static Intent mFyberVideo;

	public static void Initialize(Context context, Activity activity, ZenGameListener listener) {
		mContext = context;
		mActivity = activity;
		mListener = listener;
		// Fresh lists on each call, so adapters registered for a previous activity receive no
		// further lifecycle calls.
		mAdSDKs = new ArrayList<ZenAdSDKAdapter>();
		mSocialManagers = new ArrayList<ZenSocialSDKAdapter>();
		ZenTrackingManager.getInstance().removeAllTrackingProviders();
		mFyberVideo = null;
		ZenPaymentChannelManager.getInstance().setPaymentChannel(new ZenPaymentChannelGoogle());
		mApplovinVideo = AppLovinIncentivizedInterstitial.create(activity);
		// Starts loading the first video so it can be ready before the game asks.
		mApplovinVideo.preload();
	}

	public static void AddTrackingProviders(List<ITrackingProvider> providers) {
		ZenTrackingManager.getInstance().addTrackingProviders(providers);
	}

	public static void AddSocialManagers(List<ZenSocialSDKAdapter> managers) {
		mSocialManagers.addAll(managers);
	}

	public static void AddAdSDKs(List<ZenAdSDKAdapter> adapters) {
		for (ZenAdSDKAdapter adapter : adapters) {
			mAdSDKs.add(adapter);
			// Every ad SDK channel joins the shared ad manager at the default weight; a channel
			// with the same name replaces the earlier one.
			AddAdChannel(adapter.GetAdChannel(), ZenSDKAdChannel.DEFAULT_CHANNEL_WEIGHT);
		}
	}

	public static void AddAdChannel(ZenSDKAdChannel channel, int weight) {
		ZenAdManager.getInstance().AddAdChannel(channel, weight);
	}

	// Lifecycle, forwarded to the ad SDKs
	public static void onCreate(Bundle savedInstanceState) {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onCreate(savedInstanceState);
	}

	public static void onStart() {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onStart();
	}

	public static void onResume() {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onResume();
	}

	public static void onPause() {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onPause();
	}

	public static void onStop() {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onStop();
	}

	public static void onDestory() {
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onDestroy();
	}

	/** True when an ad SDK consumed the back press; the later ones are then not asked. */
	public static boolean onBackPressed() {
		for (ZenAdSDKAdapter adapter : mAdSDKs) {
			if (adapter.onBackPressed())
				return true;
		}
		return false;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every adapter sees every result, and their boolean answers are ignored.
		for (ZenAdSDKAdapter adapter : mAdSDKs)
			adapter.onActivityResult(requestCode, resultCode, data);
	}

	// Threads
	public static void AsyncRun(Runnable runnable) {
		mListener.runOnJavaThread(runnable);
	}

	/**
	 * Assumes the stored activity is a Cocos2dxActivity; any other activity makes the cast throw.
	 */
	public static void AsyncRunOnGLThread(Runnable runnable) {
		((Cocos2dxActivity) mActivity).runOnGLThread(runnable);
	}

	// Device Info
	public static String GetAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppPackageName() {
		return mContext.getPackageName();
	}

	/** This device's first non-loopback IPv4 address, or "" when it has none. */
	public static String getIP() {
		try {
			// Interfaces and their addresses are scanned in the order the system lists them; the
			// first IPv4 address that is not loopback wins, and IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getIP failed: " + e);
		}
		return "";
	}

	/** The advertising id, or null when Google Play services cannot give it. */
	public static String getGaid() {
		try {
			// Runs a blocking call, which throws when made on the main thread; that and any other
			// failure return null.
			return AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
		} catch (Exception e) {
			Log.e(TAG, "getGaid failed: " + e);
			return null;
		}
	}

	public static ZenPackageInfo FetchPackageInfo() {
		ZenPackageInfo info = new ZenPackageInfo();
		info.packageName = mContext.getPackageName();
		try {
			// Flag 0 asks for the basic package info only.
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(info.packageName, 0);
			info.versionCode = pi.versionCode;
			info.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "FetchPackageInfo failed: " + e);
		}
		return info;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network yields false, as does one still connecting.
		return network != null && network.isConnected();
	}

	// AdMob
	public static void initAdMob(final String[] admobUnitIds, final int admobCacheStrategy, final String admobBannerUnitId) {
		// The channel is built on the game's Java thread, not on the caller's.
		AsyncRun(new Runnable() {
			@Override
			public void run() {
				ZenSDKAdChannelAdMob adChannel = new ZenSDKAdChannelAdMob();
				adChannel.insertAdControllers(mActivity, admobUnitIds);
				addAdMobChannel(adChannel, admobCacheStrategy, admobBannerUnitId);
			}
		});
	}

	public static void initDefaultAdMob(final String admobInterstitialUnitId, final int admobCacheStrategy, final String admobBannerUnitId) {
		AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Single interstitial unit form of initAdMob; both end in addAdMobChannel.
				addAdMobChannel(new ZenSDKAdChannelAdMob(mActivity, admobInterstitialUnitId), admobCacheStrategy, admobBannerUnitId);
			}
		});
	}

	private static void addAdMobChannel(ZenSDKAdChannelAdMob adChannel, int admobCacheStrategy, String admobBannerUnitId) {
		adChannel.setInterstitialAdCacheStrategy(admobCacheStrategy);
		// Every AdMob channel built here gets a banner controller, after its cache strategy is
		// set.
		adChannel.insertAdBannerController(mActivity, admobBannerUnitId);
		// The weight BaseMain gives its AdMob channel.
		AddAdChannel(adChannel, 100);
	}

	// AppLovin rewarded video: one is loaded at start and again after each show
	public static boolean IsApplovinRewardedVideoReady() {
		return mApplovinVideo.isAdReadyToDisplay();
	}

	public static void ShowApplovinRewardedVideo() {
		AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Checked again on the Java thread, since the video may have been used between
				// IsApplovinRewardedVideoReady and this run.
				if (!mApplovinVideo.isAdReadyToDisplay()) {
					Log.d(TAG, "No AppLovin rewarded video to show");
					return;
				}
				mApplovinVideo.show(mActivity);
				// Preloading right after show keeps one video loading for the next request.
				mApplovinVideo.preload();
			}
		});
	}

	// Fyber rewarded video: ready once a request is answered, until it is shown
	public static void RequestFyberRewardedVideo() {
		// The intent arrives asynchronously; IsFyberRewardedVideoReady stays false until
		// onAdAvailable stores it, and a newer answer replaces an unshown one.
		RewardedVideoRequester.create(new RequestCallback() {
			@Override
			public void onAdAvailable(Intent intent) {
				mFyberVideo = intent;
			}
		}).request(mActivity);
	}

	public static boolean IsFyberRewardedVideoReady() {
		return mFyberVideo != null;
	}

	public static void ShowFyberRewardedVideo() {
		AsyncRun(new Runnable() {
			@Override
			public void run() {
				if (mFyberVideo == null) {
					Log.d(TAG, "No Fyber rewarded video to show");
					return;
				}
				mActivity.startActivityForResult(mFyberVideo, FYBER_REQUEST_CODE);
				// Cleared after launch so the same intent is never shown twice; a new request is
				// needed for the next video.
				mFyberVideo = null;
			}
		});
	}
}

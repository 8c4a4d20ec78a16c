/*
 * Static entry points that forward game-side requests to the payment, tracking, ad, device-info
 * and push-notification layers. Ad and payment calls are wrapped in Runnables and handed to
 * ZenSDK.AsyncRun, so the caller gets no return value and must learn outcomes through later
 * callbacks such as ZenSDKAdChannel.DidAdFinished. Push-notification state is kept on the current
 * ParseInstallation and on ZenPnUser records found by user id, with saves either immediate or
 * deferred through saveEventually depending on the needSave flag.
 */
package com.brilano.zensdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenSDKAdChannel;
import com.brilano.payment.ZenPaymentChannelManager;
import com.brilano.pn.ZenPnUser;
import com.brilano.tracking.ZenTrackingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ZenSDKJNIBridge {

	/**
	 * Log tag shared by every message this class writes, so all bridge output can be filtered
	 * under one name.
	 */
	private static String TAG = "ZenSDK";
	
	public static String GetAndroidId()
	{
		return ZenSDK.GetAndroidId();
	}
	
	//***********************************************
	// Payment
	//***********************************************
	public static void Purchase(final String item)
	{
		// The purchase runs through ZenSDK.AsyncRun, so this method returns before the payment
		// channel has started the purchase.
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ZenPaymentChannelManager.getInstance().purchase(item);
			}
		});
	}

	public static void GetProductsInfo(final String[] products)
	{
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {				
				ZenPaymentChannelManager.getInstance().requestProducts(products);
			}
		});
	}
	
	//***********************************************
	// Tracking
	//***********************************************
	public static void TrackEventLogin(String id)
	{
		// The social id is paired with the Android id so the tracking layer can tie the login to
		// both the account and the device.
		ZenTrackingManager.getInstance().onEventSocialLogin(id, GetAndroidId());
	}
	
	public static void TrackEventPurchase(String socialUserId, String productId, String transactionId, float revenue, String currencyCode)
	{
		// Arguments are reordered for the tracking API: product and transaction first, then the
		// social user id, with the Android id appended last.
		ZenTrackingManager.getInstance().onEventPurchase(productId, transactionId, revenue, currencyCode, socialUserId, GetAndroidId());
	}
	
	public static void TrackEventLevel(String id, String progression)
	{
		// Progression is passed before the user id, the reverse of this method's own parameter
		// order.
		ZenTrackingManager.getInstance().onEventLevelRecord(progression, id, GetAndroidId());
	}
	
	public static void TrackEvent(String event, HashMap<String, String> mInfo)
	{
		ZenTrackingManager.getInstance().onEventCommon(event, mInfo);
	}
	
	//***********************************************
	// Device Info
	//***********************************************
	public static String GetDeviceModel()
	{
		return Build.MODEL;
	}
	
	public static String GetOSType()
	{
		return "Android";
	}
	
	public static String GetOSVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	public static String GetLanguage()
	{
		// Returns the language code of the default locale, such as "en", not a full tag like
		// "en-US".
		return Locale.getDefault().getLanguage();
	}
	
	public static String generateGUID()
	{
		// Each call yields a fresh random UUID in its 36-character hyphenated form, so ids never
		// repeat between calls.
		return UUID.randomUUID().toString();
	}
	
	public static String getAppPackageName()
	{
		return ZenSDK.getAppPackageName();
	}
	
	public static String getIP()
	{
		return ZenSDK.getIP();
	}
	
	public static String getGaid()
	{
		return ZenSDK.getGaid();
	}
	
	public static String getRegion()
	{
	    // Country code of the default locale, such as "US"; Locale.getCountry returns an empty
	    // string when the locale has no country.
	    return Locale.getDefault().getCountry();
	}  
	
	public static String getDeviceCode()
	{
	    // TODO Need to get device code
		return Build.MODEL;
	}

	//***********************************************
	// Ad
	//***********************************************
	public static void ShowAdByChannel(final String strChannel, final int iFlag, final String adFlag)
	{
		// Selection and display run inside AsyncRun; the failure result is then posted through
		// AsyncRunOnGLThread, so the caller hears back on that thread rather than from this
		// method.
		Log.d(TAG, "Show Ad By Channel " + strChannel + " with flag " + iFlag);
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ZenSDKAdChannel adChannel = ZenAdManager.getInstance().GetAdChannel(strChannel);
				// A missing channel and a channel with no ad ready take the same fallback: any
				// other channel that reports a ready ad is tried instead.
				if (adChannel == null || !adChannel.IsAdReady())
				{
					Log.d(TAG, "Channel " + strChannel + " is not exist or has no ad ready. One more time for other channels.");
					adChannel = ZenAdManager.getInstance().TrySelectAdReadyChannel();
				}
				
				// Checked again because the fallback may also return null or a channel that is not
				// ready. Example: requesting "X" when "X" exists but is empty and no other channel
				// is ready reports result 1; an unknown "X" reports 2.
				if (adChannel == null || !adChannel.IsAdReady())
				{
					Log.d(TAG, "Failed to find any channel that has an ad ready");
					// 2: the requested channel does not exist, 1: it exists but has no ready ad
					final int iResult = ZenAdManager.getInstance().GetAdChannel(strChannel) == null ? 2 : 1;
					ZenSDK.AsyncRunOnGLThread(new Runnable() {
						@Override
						public void run() {
							// The result names the originally requested channel, even though a
							// fallback channel may have been examined.
							ZenSDKAdChannel.DidAdFinished(strChannel, iResult, iFlag);
						}
					});
				}
				else
				{
					Log.d(TAG, "Channel " + strChannel + " has ad ready! Show it!");
					// When the fallback succeeded, this shows an ad from a different channel than
					// strChannel, using the same flags.
					adChannel.ShowAd(iFlag, adFlag);
				}
			}
		});
	}

    public static void ShowBannerAdByChannel(final String channel,final boolean landscapeBannerAdSupported,final boolean portraitBannerAdSupported)
    {
        Log.d(TAG, "show banner ad by channel " + channel);
        ZenSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                // Banner requests check only that the channel exists, not whether an ad is ready;
                // readiness is left to the channel.
                ZenSDKAdChannel adChannel = ZenAdManager.getInstance().GetAdChannel(channel);
                if (adChannel == null)
                {
                    Log.d(TAG, "Channel " + channel + " does not exist.");
                }
                else
                {
                    Log.d(TAG, "the banner ad by channel " + channel + " will be shown.");
                    adChannel.ShowBannerAd(landscapeBannerAdSupported,portraitBannerAdSupported);
                }
            }
        });
    }

    public static void HideBannerAdByChannel(final String channel)
    {
        Log.d(TAG, "hide banner ad by channel " + channel);
        ZenSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                // An unknown channel is only logged; no result is reported back to the caller.
                ZenSDKAdChannel adChannel = ZenAdManager.getInstance().GetAdChannel(channel);
                if (adChannel == null)
                {
                    Log.d(TAG, "Channel " + channel + " does not exist.");
                }
                else
                {
                    Log.d(TAG, "the banner ad by channel " + channel + " will be hidden.");
                    adChannel.HideBannerAd();
                }
            }
        });
    }
	
	public static void ShowAdWhenReady(final String strChannel, final int iFlag, final String adFlag)
	{
		Log.d(TAG, "ShowAdWhenReady Ad By Channel " + strChannel + " with flag " + iFlag);
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Waiting for the ad is delegated to the channel itself; unlike ShowAdByChannel
				// there is no fallback to another channel and no DidAdFinished call when the
				// channel is missing.
				ZenSDKAdChannel adChannel = ZenAdManager.getInstance().GetAdChannel(strChannel);
				if (adChannel == null)
				{					
					Log.e(TAG, "Channel " + strChannel + " does not exist!");		
				}
				else
				{
					adChannel.ShowAdWhenReady(iFlag, adFlag);
				}
			}
		});		
	}
	
	public static void ShowCrossPromoteADByChannel(final String strChannel, final int iLocation, final int iFlag)
	{
		Log.d(TAG, "ShowCrossPromoteAD By Channel " + strChannel + " with flag " + iFlag);
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				ZenSDKAdChannel adChannel = ZenAdManager.getInstance().GetAdChannel(strChannel);
				if (adChannel == null)
				{					
					Log.e(TAG, "Channel " + strChannel + " does not exist!");		
				}
				else
				{
					adChannel.ShowCrossPromoteAd(iFlag);
				}
			}
		});		
	}
	
	public static void LoadAD()
	{
		Log.d(TAG, "LoadAD");
		ZenSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Asks every registered channel to load an ad, so ShowAdByChannel's fallback has
				// more candidates later.
				ZenAdManager.getInstance().LoadAdInAllChannels();
			}
		});
	}
	
	public static ZenPackageInfo FetchPackageInfo()
	{
		return ZenSDK.FetchPackageInfo();
	}

	//***********************************************
	// PN
	//***********************************************
	public static void SetPnValue(String key, Object value, boolean needSave)
	{
		ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();

		// The value is written only when the key is absent or holds a different value, so repeated
		// calls with the same value leave the installation unchanged and trigger no save.
		if (!currentInstallation.containsKey(key) || !currentInstallation.get(key).equals(value))
		{
			currentInstallation.put(key,value);
			if(needSave)
			{
				// With needSave false the change stays only on the local installation object until
				// some later save includes it.
				currentInstallation.saveEventually();
			}
		}
	}
	public static void SendPnToUser(final String friendId, final String pnType, final String pnData, final String alert)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("friendId", friendId);
		params.put("pnType", pnType);
		params.put("pnData", pnData);
		params.put("alert", alert);

		// The push is sent through the cloud function in the background; the callback only logs,
		// so the caller never learns whether delivery succeeded.
		ParseCloud.callFunctionInBackground("sendPushToUser", params, new FunctionCallback<String>() {
		   public void done(String result, ParseException e) {
		   	if(e == null) {
				Log.i(TAG, "ZenSDKJNIBridge.SendPnToUser, pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") is sent to the cloud function \"sendPushToUser\" successfully");
		   	}else
		   	{
				Log.e(TAG, "ZenSDKJNIBridge.SendPnToUser, sending pn(friendId: \"" + friendId + "\", pnType: \"" + pnType + "\", pnData: \"" + pnData + "\", alert: \"" + alert + "\") to the cloud function \"sendPushToUser\" failed");
		   	}
		   }
		});
	}
	/**
	 * Chooses which ZenPnUser field SetPnUserValue writes; each constant matches a boxed type that
	 * SetPnUserValue checks.
	 */
	enum PN_USER_FIELD {
		PN_USER_FIELD_IS_PAID,
		PN_USER_FIELD_CURRENT_LEVEL
	}
	public static void SetPnUserValueIsPaid(String userId, boolean isPaid,boolean needSave)
	{
		// Boxed as Boolean so the instanceof check in the PN_USER_FIELD_IS_PAID branch accepts it.
		ZenSDKJNIBridge.SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_IS_PAID, new Boolean(isPaid), needSave);
	}
	public static void SetPnUserValueCurrentLevel(String userId, int currentLevel,boolean needSave)
	{
		// Boxed as Integer to match the instanceof check in the PN_USER_FIELD_CURRENT_LEVEL
		// branch.
		ZenSDKJNIBridge.SetPnUserValue(userId, PN_USER_FIELD.PN_USER_FIELD_CURRENT_LEVEL, new Integer(currentLevel), needSave);
	}
	/**
	 * Looks up the ZenPnUser for the resolved user id with blocking count and find calls, then
	 * creates it when none exists, updates it when exactly one exists, and only logs when several
	 * exist. In both write paths the installation's "users" list gains the user's object id and
	 * the user gains the installation's object id, linking the two records in both directions.
	 */
	private static void SetPnUserValue(String userId, PN_USER_FIELD pnUserField, Object value, boolean needSave)
	{
		ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();

		ParseQuery<ZenPnUser> queryForUser= ParseQuery.getQuery(ZenPnUser.class);
		String userIdFieldName = ZenPnUser.getUserIdFieldName();
		String userIdValue = GetPnUserId(userId);
		queryForUser.whereEqualTo(userIdFieldName, userIdValue);
		try{
			// count() runs the query synchronously, so this method blocks the calling thread while
			// it talks to the server.
			int numberOfUsers = queryForUser.count();
			if(numberOfUsers == 0)
			{
				ZenPnUser newUser = new ZenPnUser();
				newUser.setUserId(userIdValue);
				switch(pnUserField) {
					case PN_USER_FIELD_IS_PAID: {
						Boolean newValue = null;
						if (value instanceof Boolean) {
							newValue = (Boolean) value;
						}
						// A wrongly typed value aborts before anything is created or saved.
						if (newValue == null) {
							Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(0)");
							return;
						}
						newUser.setIsPaid(newValue);
						break;
					}
					case PN_USER_FIELD_CURRENT_LEVEL: {
						Integer newValue = null;
						if (value instanceof Integer) {
							newValue = (Integer) value;
						}
						if (newValue == null) {
							Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(0)");
							return;
						}
						newUser.setCurrentLevel(newValue);
						break;
					}
				}
				newUser.addInstall(currentInstallation.getObjectId());
				try {
					// The new user is saved immediately, whatever needSave says, because its
					// object id is needed by the addUnique call on the next line.
					newUser.save();
					// addUnique keeps the installation's "users" list free of duplicates when the
					// same user is linked again.
					currentInstallation.addUnique("users", newUser.getObjectId());
					if(needSave) {
						currentInstallation.saveEventually();
					}
				}
				catch(ParseException ex)
				{
					Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the new user");
				}

			}else if(numberOfUsers == 1){
				List<ZenPnUser> users;
				try
				{
					// find() is a second query run separately from count(), so the result size is
					// checked again below instead of assumed to be one.
					users = queryForUser.find();
				}catch(ParseException ex)
				{
					Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when finding objects");
					return;
				}
				if(users.size() == 1)
				{
					ZenPnUser existingUser = users.get(0);
					switch(pnUserField) {
						case PN_USER_FIELD_IS_PAID: {
							Boolean newValue = null;
							if (value instanceof Boolean) {
								newValue = (Boolean) value;
							}
							if (newValue == null) {
								Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (isPaid) is not Boolean type. count(1)");
								return;
							}
							existingUser.setIsPaid(newValue);
							break;
						}
						case PN_USER_FIELD_CURRENT_LEVEL: {
							Integer newValue = null;
							if (value instanceof Integer) {
								newValue = (Integer) value;
							}
							if (newValue == null) {
								Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, Serious Error: value (currentLevel) is not Integer type. count(1)");
								return;
							}
							existingUser.setCurrentLevel(newValue);
							break;
						}
					}
					// The installation is linked to the existing user on every call, not only when
					// the field value changes.
					existingUser.addInstall(currentInstallation.getObjectId());
					try {
						currentInstallation.addUnique("users", existingUser.getObjectId());
						if(needSave) {
							// Each object is saved only if it has unsaved changes; with needSave
							// false, edits to the fetched user are not saved here.
							if(existingUser.isDirty())
								existingUser.saveEventually();
							if(currentInstallation.isDirty())
								currentInstallation.saveEventually();
						}
					}catch(Exception ex)
					{
						Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when saving the current installation");
					}
				}else
				{
					Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, wrong number (" + users.size() + ") of the objects");
				}
			}else
			{
				Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects, more than one users found. (" + numberOfUsers + " users found)");
			}
		}catch(ParseException e)
		{
			Log.e(TAG, "ZenSDKJNIBridge.SetPnUserValue, error happens when counting objects");
		}
	}
	private static String GetPnUserId(String userId)
	{
		ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
		String userIdOfGuest = ZenPnUser.getUserIdOfGuest();
		// An empty userId falls back to a guest id built from the guest prefix followed by this
		// installation's object id, so each device gets its own guest record.
		return userId.isEmpty()?userIdOfGuest + currentInstallation.getObjectId():userId;
	}

	//***********************************************
	// AppLovin Ads
	//***********************************************
	public static boolean IsApplovinRewardedVideoReady()
	{
		return ZenSDK.IsApplovinRewardedVideoReady();
	}

	public static void ShowApplovinRewardedVideo()
	{
		ZenSDK.ShowApplovinRewardedVideo();
	}

	//***********************************************
	// Fyber Ads
	//***********************************************
	public static void RequestFyberRewardedVideo()
	{
		ZenSDK.RequestFyberRewardedVideo();
	}

	public static boolean IsFyberRewardedVideoReady()
	{
		return ZenSDK.IsFyberRewardedVideoReady();
	}

	public static void ShowFyberRewardedVideo()
	{
		ZenSDK.ShowFyberRewardedVideo();
	}

	//***********************************************
	// AdMob Ads
	//***********************************************
	private static void initAdMob(String[] admobUnitIds, int admobCacheStrategy, String admobBannerUnitId)
	{
		ZenSDK.initAdMob(admobUnitIds, admobCacheStrategy,admobBannerUnitId);
	}
	/**
	 * TargetApi only tells lint to accept calls above the minimum API level here; it does not add
	 * any runtime version check.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void initDefaultAdMob(String admobInterstitialUnitId, int admobCacheStrategy, String admobBannerUnitId)
	{
		ZenSDK.initDefaultAdMob(admobInterstitialUnitId, admobCacheStrategy,admobBannerUnitId);
	}

	public static boolean isNetworkConnected()
	{
		return ZenSDK.isNetworkConnected();
	}
}

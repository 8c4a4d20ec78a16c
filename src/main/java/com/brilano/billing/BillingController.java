/*
 * Routes the game's billing calls to a Google or Amazon helper chosen by a platform string.
 * initBillingController stores the platform and the activity, then builds only the helper for that
 * platform. Each static call after that checks mPlatform and forwards to that helper. Lifecycle
 * forwarding is split by platform: onStart, onResume and onServerVerifiedItem reach only Amazon,
 * while onDestroy and onActivityResult reach only Google.
 */
package com.brilano.billing;

import android.content.Context;
import android.content.Intent;

import com.brilano.Log.MyLog;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BillingController
{
	private static final String TAG = "BillingController";
	
	public static final String PLATFORM_GOOGLE = "google";
	public static final String PLATFORM_AMAZON = "amazon";
	
	/**
	 * Before initialization, or with any string other than the two constants, no branch matches,
	 * so calls do nothing and queries return false.
	 */
	private static String mPlatform = "UNKNOWN";
	private static Cocos2dxActivity mActivity = null;
	
	private static GoogleBillingHelper mGoogleBillingHelper = null;
	private static AmazonBillingHelper mAmazonBillingHelper = null;
	
	public static void initBillingController(Context context, Cocos2dxActivity activity, String platform) {
		mActivity = activity;
		mPlatform = platform;
		
		// The match is case-sensitive, so "Google" selects no helper.
		if(mPlatform.equals(PLATFORM_GOOGLE))
			initGoogleBillingHelper(context, activity);
		else if(mPlatform.equals(PLATFORM_AMAZON))
			initAmazonBillingHelper(context, activity);
	}
	
	private static void initGoogleBillingHelper(Context context, Cocos2dxActivity activity) {
		mGoogleBillingHelper = new GoogleBillingHelper(context, activity);
		// The Google helper is initialized right away. The Amazon helper is not registered until
		// onStart is called.
		mGoogleBillingHelper.onInit();
	}
	
	private static void initAmazonBillingHelper(Context context, Cocos2dxActivity activity) {
		// The activity is not passed to the Amazon helper, which needs only the context.
		mAmazonBillingHelper = new AmazonBillingHelper(context);
	}
	
	public static String getCurrentAppStore() {
		return mPlatform;
	}
	
	public static Cocos2dxActivity getCurActivity()
	{
		return mActivity;
	}
	
    public static boolean isBillingSupported(){

    	boolean isSupported = false;
    	
    	// The answer comes from the helper for the current platform. An unmatched platform gives
    	// false.
    	if(mPlatform.equals(PLATFORM_GOOGLE))
    		isSupported = mGoogleBillingHelper.isBillingSupported();
    	else if(mPlatform.equals(PLATFORM_AMAZON)) {
    		if(mAmazonBillingHelper != null)
        		isSupported = mAmazonBillingHelper.checkBillingSupported();
    		else
    			MyLog.e(TAG, "The Amazon Billing helper have not init.");
    	}
    	
		return isSupported;
	}
    
    public static void onStart() {
    	if(mPlatform.equals(PLATFORM_AMAZON)) {
    		if(mAmazonBillingHelper != null) {
    			MyLog.v(TAG,"====================Enter onStart()");
    			mAmazonBillingHelper.onStart();
    		}	
    	}
    }
    
    public static void onResume() {
		if(mPlatform.equals(PLATFORM_AMAZON)) {
    		if(mAmazonBillingHelper != null) {
    			mAmazonBillingHelper.onResume();
    		}	
    	}
	}

    /**
     * 
     * onDestroy function.
     * when the game exits, call this onDestroy.
     * 
     * */
	public static void onDestroy() 
    {
    	if(mPlatform.equals(PLATFORM_GOOGLE)) {
    		if(mGoogleBillingHelper != null) {
    			mGoogleBillingHelper.onDestroy();
    		}
    	}
    }
    
	/** 
	 * 
	 * (Only for Google Platform)
	 * Forwards the activity result to the billing helper.
	 * 
	 * */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	boolean rv = false;
    	
    	// On Amazon or an unmatched platform, the result is always false.
    	if(mPlatform.equals(PLATFORM_GOOGLE))
    		rv = mGoogleBillingHelper.onActivityResult(requestCode, resultCode, data);
    	
    	return rv;
    }
    
    /**
     * 
     * Interaction function between C++ code and JAVA code, 
     * starts the purchase on the current platform.
     * 
     * */
	public static void requestPurchase(String productId)
	{
		// A missing helper is logged and the request is dropped, with no failure sent back to the
		// caller.
		if(mPlatform.equals(PLATFORM_GOOGLE)) {
			if(mGoogleBillingHelper != null)
				mGoogleBillingHelper.requestPurchase(productId);
			else
				MyLog.e(TAG, "The GOOGLE Billing helper have not init.");
		}
		else if (mPlatform.equals(PLATFORM_AMAZON)) {
			if(mAmazonBillingHelper != null)
				mAmazonBillingHelper.requestPurchase(productId);
			else
				MyLog.e(TAG, "The Amazon Billing helper have not init.");
		}
	}
	
	public static void onServerVerifiedItem(String receiptId) {
		// Only Amazon needs fulfillment confirmation after server verification. On other platforms
		// the call does nothing.
		if(mPlatform.equals(PLATFORM_AMAZON)) {
    		if(mAmazonBillingHelper != null) {
    			mAmazonBillingHelper.onServerVerifiedItem(receiptId);
    		}
    		else {
    			MyLog.e(TAG, "The Amazon Billing helper have not init.");
    		}
    	}
	}
}

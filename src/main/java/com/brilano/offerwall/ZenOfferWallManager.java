/*
 * Wraps the Supersonic mediation SDK's offer wall in a lazily created singleton that native code
 * drives through static entry points. The required order is getInstance, then initWithSupersonicId
 * to store the app id and activity, then onCreate. onCreate sets the listener and, on a background
 * task, fetches the advertising id and initializes the offer wall with it. SDK callbacks are
 * logged, and the success callbacks are forwarded to native methods. onDestroy drops the
 * singleton.
 */
package com.brilano.offerwall;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class ZenOfferWallManager {
    public static String TAG = "ZenOfferWallManager";
    private static ZenOfferWallManager mInstance;
    private String mSupersonicId;
    private Activity mBaseActivity;
    private Supersonic mMediationAgent;
	private ZenOfferWallManager()
	{
		
	}
	/**
	 * Not synchronized; it creates the instance on the first call, and again after onDestroy has
	 * cleared it.
	 */
	public static ZenOfferWallManager getInstance()
	{
		if (mInstance == null)
			mInstance = new ZenOfferWallManager();
		return mInstance;
	}
	/**
	 * Must run before onCreate, because onCreate's background task reads both fields.
	 */
	public void initWithSupersonicId(String sId, Activity baseActivity)
	{
		mSupersonicId = sId;
		mBaseActivity = baseActivity;
	}
	/**
	 * mMediationAgent is assigned only in onCreate, so this method and checkOWCredits need
	 * onCreate to have run first.
	 */
	public void showOfferWall()
	{
	    mMediationAgent.showOfferwall();
	}
	public void checkOWCredits()
	{
	    mMediationAgent.getOfferwallCredits();
	}
    

	public void onCreate(Bundle saveInstanceState)
	{
        // Create Supersonic instance
        mMediationAgent = SupersonicFactory.getInstance();
        
        // Set the OfferWall listener.
        mMediationAgent.setOfferwallListener(mOfferwallListener); 
                
        // Fetch the advertising id in the background, then initialize the OfferWall with it
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				
				AdvertisingIdClient.Info adInfo = null;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mBaseActivity.getApplicationContext());
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				String adId = null;

				// If the advertising id lookup failed, adInfo is still null, so getId throws here
				// and the catch skips initOfferwall, leaving the offer wall uninitialized.
				try {
					adId = adInfo.getId();
					SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
					mMediationAgent.initOfferwall(mBaseActivity, mSupersonicId, adId);

				} catch (Exception e) {
					e.printStackTrace();
				} 
				
							
				// The returned id reaches onPostExecute, which ignores it.
				return adId;
			}
        	@Override
            protected void onPostExecute(String adId) {
        	}
        };
        task.execute();
        
	}

	public void onStart()
	{
	}
	public void onResume()
	{
	}
	public void onPause()
	{
	}
	public void onStop()
	{
	}
	public void onDestroy()
	{
    	// Clears only the singleton reference; the static Native_ entry points then do nothing
    	// until getInstance creates a new instance.
    	mInstance = null;
	}
	
	/**
	 * Each success callback forwards to a native method, while the failure callbacks are only
	 * logged.
	 */
	private OfferwallListener mOfferwallListener = new OfferwallListener(){
		/**
		 * Invoked when the initialization process has finished successfully and the Offerwall
		 * is available to be shown to the user
		 */
		@Override
		public void onOfferwallInitSuccess() {
			Log.d(TAG, getClass().getName() + "=onOfferwallInitSuccess");
			onOWInitSuccess();
		}

		/**
		 * Invoked when the initialization process has failed.
		 * 
		 * @param error - The reason why onOfferwallInitFail() triggered.
		 */
		@Override
		public void onOfferwallInitFail(SupersonicError error) {
			Log.d(TAG, getClass().getName() + "=onOfferwallInitFail: " + error);
		}

		/**
		 * Invoked when the Offerwall successfully loads for the user, after calling the 'showOfferwall' method
		 */
		@Override
		public void onOfferwallOpened() {
			Log.d(TAG, getClass().getName() + "=onOfferwallOpened");
			onOWShowSuccess();
		}
		@Override
		public void onOfferwallShowFail(SupersonicError supersonicError) {
			Log.d(TAG, getClass().getName() + "=onOfferwallShowFail: " + supersonicError);
		}
		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
			Log.d(TAG, getClass().getName() + "=onOfferwallAdCredited: " + credits);
			onOWDidReceiveCredit(credits);
			// Always returns true, after passing native code the credits for this event rather
			// than totalCredits.
			return true;
		}
		@Override
		public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
			Log.d(TAG, getClass().getName() + "=onGetOfferwallCreditsFail: " + supersonicError);
		}

		@Override
		public void onOfferwallClosed() {
			Log.d(TAG, getClass().getName() + "=onOfferwallClosed");
            onOWClosed();
		}
	};

    private static native void onOWInitSuccess();
    private static native void onOWShowSuccess();
    private static native void onOWDidReceiveCredit(int amount);
    private static native void onOWClosed();
    
    
    /**
     * Static entry point for native code; it does nothing when no instance exists.
     */
    public static void Native_showOfferWall()
    {
        if (mInstance != null)
            mInstance.showOfferWall();
    }
    
    public static void Native_checkOWCredits()
    {
        if (mInstance != null)
            mInstance.checkOWCredits();
    }

}

package com.brilano.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilano.Log.MyLog;
import com.brilano.billing.jni.StoreControllerBridge;
import com.brilano.billing.util.IabHelper;
import com.brilano.billing.util.IabResult;
import com.brilano.billing.util.Inventory;
import com.brilano.billing.util.Purchase;

import java.util.List;

/**
 * Wraps IabHelper for one activity. Owned purchases are consumed at startup, and each consumed
 * purchase is reported to the native store through StoreControllerBridge.
 */
public class GoogleBillingHelper {
	
	// Debug tag, for logging
	private static final String TAG = "SLOTSSAGA3";
	private Context mCtx = null ;
	private Activity mAct = null ;
	private IabHelper mHelper = null ;
	private boolean mBillingSupported = false;
	
	public GoogleBillingHelper(Context ctx, Activity act){
		mCtx = ctx;
		mAct = act;
		// The public key comes from native code, so the native library must be loaded before this
		// constructor runs.
		mHelper = new IabHelper(mCtx, StoreControllerBridge.getGoogleBillingPublicKey());
	}
	
	public void onInit(){
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                	// Oh noes, there was a problem.
                    mBillingSupported = false ; 
                    return;
                }
                // isBillingSupported() stays false until setup reports success, including while
                // setup is still in progress.
                mBillingSupported = true;
             // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                try {
                	mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (NullPointerException e){
                	// Sometimes mHelper = null and that will lead to this crash
                }
                
            }
        });
	}
	
	/**
	 * Listeners check for a null mHelper, so callbacks arriving after dispose are dropped.
	 */
	public void onDestroy(){
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
	}
	
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            MyLog.d(TAG, "Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) 
            	return;

            // Is it a failure?
            if (result.isFailure()) {
            	return;
            }

            MyLog.d(TAG, "Query inventory was successful.");
            
            // Consume the purchase 
            List<Purchase> purchases = inventory.getAllPurchases();
            
            // Every owned item is consumed here, so a purchase left unconsumed last session is
            // reported again through mConsumeFinishedListener like a fresh purchase.
            for(Purchase purchase: purchases){
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
  
            MyLog.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };	

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            MyLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // If we were disposed of in the meantime, quit.
            if (mHelper == null) 
            	return;

            // Success is reported only after consumption, so the native side never receives a
            // purchase that is still owned.
            if(result.isSuccess()){
            	StoreControllerBridge.buyProductCompleteAsyc(purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
            }
            else{
            	// A consume failure sends the same error code as a failed purchase flow.
            	StoreControllerBridge.buyProductFailed(1);
            }
            MyLog.d(TAG, "End consumption flow.");
        }
    };	
	

	public void requestPurchase(String productId){
		// The result comes back through onActivityResult under RC_REQUEST. The activity must
		// forward its results there, or this listener never fires.
		mHelper.launchPurchaseFlow(mAct, productId,  RC_REQUEST, mPurchaseFinishedListener );
	}

	private static final int RC_REQUEST = 1001; // arbitrary code
	
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	MyLog.d(TAG, result.toString());
        	MyLog.d(TAG, ""+ mHelper);
            
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
            	return;

            // On failure the purchase is not consumed and only error code 1 is reported.
            if (result.isFailure()) {
            	StoreControllerBridge.buyProductFailed(1);
                return;
            }
            else{
        		MyLog.d(TAG, "Purchase is: " + purchase.getSku());
            	// After purchase, consume the product item immediately
            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };	
	
	public boolean isBillingSupported(){
		return mBillingSupported; 
	}
	
	/**
	 * Returns false after onDestroy, or when IabHelper does not claim the request, so the caller
	 * can handle the result itself.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		if(mHelper == null) 
			return false; 
		
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}

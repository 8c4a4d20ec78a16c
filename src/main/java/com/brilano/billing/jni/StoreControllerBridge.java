/*
 * Passes store actions between the Cocos2d-x native layer and the Java billing code. Purchase
 * requests go to BillingController when billing is supported. Outcomes return to native code
 * through the native methods, posted with runOnGLThread on the activity stored by
 * initialize(Context). That Context must be a Cocos2dxActivity, and it must be set before any
 * result or error is reported, because both paths cast it.
 */
package com.brilano.billing.jni;

import android.content.Context;

import com.brilano.Log.MyLog;
import com.brilano.billing.BillingController;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StoreControllerBridge {
	
	private static String TAG = "StoreControllerBridge";
	/**
	 * Set by initialize(Context) and cast to Cocos2dxActivity wherever a result is posted.
	 */
	private static Context mContext = null ;

	public static void initialize(Context ctx) {
		mContext = ctx ;
	}


	static void initialize(boolean productionMode) {
		MyLog.d(TAG, "initialize is called from java !");
	}
	
	static void storeOpening(){
		MyLog.d(TAG, "storeOpening is called from java !");
	}
	
	static void storeClosing(){
		MyLog.d(TAG, "storeClosing is called from java !");
	}
	
	static void buyItem(final String productId) {
		MyLog.d(TAG, "buyItem is called from java with productId: " + productId + " !");
		// When billing is unsupported, the request never reaches BillingController, and the native
		// side gets error code 0, the ordinal of ERORR_BILLING_SUPPORT.
		if(BillingController.isBillingSupported() == true){
			BillingController.requestPurchase(productId);
		}
		else{
			MyLog.i(TAG, "Can't purchase on this device");
			Cocos2dxActivity mainActivity = (Cocos2dxActivity) (mContext);
			mainActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									processErrorMessage(ErrorCode.ERORR_BILLING_SUPPORT.ordinal()); 
								}
							});
		}
		
	}

	static void onServerVerifiedItem(final String receiptId) {
		MyLog.d(TAG, "onServerVerifiedItem is called from java with receiptId: " + receiptId + " !");
		if(BillingController.isBillingSupported() == true){
			BillingController.onServerVerifiedItem(receiptId);
		}
		else{
			// Without billing support, the receipt is only logged and no native callback follows.
			MyLog.i(TAG, "onServerVerifiedItem failed on this device, isBillingSupported get false");
		}
	}
	
	public static void buyProductCompleteAsyc(final String productId, final String receipt, final String dataSignature, final String transactionId){
		Cocos2dxActivity mainActivity = (Cocos2dxActivity) (mContext);
		// The arguments are captured in a Runnable so that buyProductComplete runs on the GL
		// thread.
		mainActivity.runOnGLThread(new OnBuyProductCompleteThread(productId, receipt, dataSignature, transactionId));
	}
	
	public static void buyProductFailed(final int errorCode){
		MyLog.i(TAG, "Can't purchase Failed");
		Cocos2dxActivity mainActivity = (Cocos2dxActivity) (mContext);
		mainActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// The native side receives code 1, which differs from the 0 sent
								// when billing is unsupported.
								processErrorMessage(1); 
							}
						});		
	}
	
	
	private static class OnBuyProductCompleteThread implements Runnable{
		public OnBuyProductCompleteThread(String productId,
										  String receipt, 
										  String dataSignature, 
										  String transactionId) {
			mProductId = productId; 
			mReceipt = receipt;
			mTransactionId = transactionId; 
			mDataSignature = dataSignature;
		}

		@Override
		public void run() {
			StoreControllerBridge.buyProductComplete(mProductId, mReceipt, mDataSignature, mTransactionId);
		}
		
		private String mProductId, mReceipt, mTransactionId, mDataSignature;
	}

	/**
	 * Only ordinals cross to native code, so reordering constants changes the codes it sees.
	 */
	public enum ErrorCode {
		// 0
		ERORR_BILLING_SUPPORT,
	}
	
	// C++ message callback
	static native void buyProductComplete(String productId, String receipt, String dataSignature, String transactionId);

	
	static native void processErrorMessage(int errorCode);
	
	
	/**
	 * Supplies the key that the billing helper is constructed with.
	 */
	public static native String getGoogleBillingPublicKey();
}

/*
 * Connects the Amazon in-app purchasing service to the game's StoreControllerBridge. onStart
 * registers the listener, then asks for user data and the purchase history. Service responses
 * arrive only through that listener. Receipts that are not canceled go to buyProductCompleteAsyc,
 * while canceled receipts and failed requests become buyProductFailed(1). The User holder keeps
 * the latest user id, which every callback reads or updates. After the server confirms a receipt,
 * onServerVerifiedItem marks it fulfilled with Amazon.
 */
package com.brilano.billing;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.brilano.Log.MyLog;
import com.brilano.billing.jni.StoreControllerBridge;

public class AmazonBillingHelper {
	
	private static final String TAG = "AmazonBilling";
	
	private Context mContext;
	/**
	 * Holds the latest user id seen in any response. It starts as "unknown" until user data or a
	 * purchase arrives.
	 */
	private User mUser;
	private PurchasingListener mPurchasingListener;
	
	public AmazonBillingHelper(Context context) {
		this.mContext = context;
		this.mUser = new User();
		this.mPurchasingListener = new AmazonPurchasingListener();
	}
	
	/**
	 * Checks if Billing is supported.
	 * 
	 */
	public boolean checkBillingSupported() {
		// Support is not queried from the service. This and checkSubscriptionSupported always
		// answer true.
		return true;
	}
	
	public boolean checkSubscriptionSupported() {
		return true;
	}
	
	public void onStart() {
		// The listener must be registered before the two requests that follow, or their responses
		// would have no receiver.
		PurchasingService.registerListener(mContext, mPurchasingListener);
		// Gets the current user and marketplace.
		PurchasingService.getUserData();
		
		// Gets the purchase updates, including purchases made outside of the app.
		PurchasingService.getPurchaseUpdates(true);
	}
	
	public void onResume() {
	}
	
	/**
	 * Consumable
	 * 
	 * @param productId
	 */
	public void requestPurchase(String productId) {
		PurchasingService.purchase(productId);
	}
	
	/**
	 * Consumable
	 * 
	 * @param productId
	 * @param developerPayload (this parameter is never used)
	 */
	public void requestPurchase(String productId, boolean confirm, String developerPayload) {
		// Every purchase and subscription overload makes the same call, so the confirm flag and
		// payload have no effect.
		PurchasingService.purchase(productId);
	}
	
	/**
	 * Subscription
	 * 
	 * @param productId
	 */
	public void requestSubscription(String productId) {
		PurchasingService.purchase(productId);
	}
	
	/**
	 * Subscription
	 * 
	 * @param productId
	 * @param developerPayload (this parameter is never used)
	 */
	public void requestSubscription(String productId, boolean confirm, String developerPayload) {
		PurchasingService.purchase(productId);
	}

	/**
	 * Restore completed transactions
	 */
	public void restoreTransactions() {
		// Purchases are delivered through onPurchaseUpdatesResponse after onStart,
		// so nothing needs to be restored here.
	}
	
	public void onServerVerifiedItem(String receiptId) {
		// Expects the receipt id that went out as the notify-data argument of
		// buyProductCompleteAsyc. FULFILLED marks the purchase as delivered.
		PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
	}
	
	// Purchasing Listener
	private class AmazonPurchasingListener implements PurchasingListener {

		@Override
		public void onProductDataResponse(ProductDataResponse response) {
			
			// A successful product data response is only logged, and no price or title is passed
			// on.
			switch (response.getRequestStatus()) {
	        case SUCCESSFUL:   
	        	
	        	// Log the products returned in this data.
	            for(String availableSku : response.getProductData().keySet()) {
	                MyLog.d(TAG, "availableSku: " + availableSku);
	            }
	            
	            // Log the SKUs that were requested but are not available in
	            // the user's Amazon marketplace.
	            for(String unavailableSku : response.getUnavailableSkus()) {
	            	MyLog.d(TAG, "unavailableSku: " + unavailableSku);
	            }
	            
				break;

			case FAILED:
			case NOT_SUPPORTED:
				// FAILED and NOT_SUPPORTED both report failure code 1. Other statuses fall to the
				// default break and report nothing.
				StoreControllerBridge.buyProductFailed(1);
			default:
				break;
			} 
		}

		@Override
		public void onPurchaseResponse(PurchaseResponse response) {
			
			PurchaseResponse.RequestStatus purchaseStatus = response.getRequestStatus();
			
			switch (purchaseStatus) {
            case SUCCESSFUL:
            {           
            	Receipt receipt = response.getReceipt();
                UserData userData = response.getUserData(); // This contains the userId and marketplace
                String user_id = userData.getUserId();
                // A user id in a purchase response overrides the stored one, for example when
                // "unknown" changes to the id the service returned.
                if(!user_id.equals(mUser.getUserId()))
                	mUser.setUserId(user_id);
                
                // The receipt id is sent twice, as the receipt and as the notify data used later
                // for fulfillment.
                String notifyData = receipt.getReceiptId();
                if(!receipt.isCanceled()) {
                	StoreControllerBridge.buyProductCompleteAsyc(receipt.getSku(), receipt.getReceiptId(), user_id, notifyData);
                	MyLog.d(TAG, "Purchase " + receipt.getSku() + " successfully!");
                }
                else {
                	MyLog.d(TAG, "Purchase " + receipt.getSku() + " was canceled!");
                	// A canceled receipt in a successful response is reported with the same code 1
                	// as a failed request.
                	StoreControllerBridge.buyProductFailed(1);
                }

               	break;   
            }   
            case FAILED:
            case INVALID_SKU:
            case NOT_SUPPORTED:
            	StoreControllerBridge.buyProductFailed(1);
            default:
                break;
			}
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
			
			switch (response.getRequestStatus()) {
            case SUCCESSFUL:
            {
                UserData userData = response.getUserData(); // This contains the userId and marketplace
                String user_id = userData.getUserId();
                if(!user_id.equals(mUser.getUserId()))
                	mUser.setUserId(user_id);

                for(Receipt receipt : response.getReceipts()) {
                	if(!receipt.isCanceled()) {
                		// Each receipt is reported on its own, so a page with three receipts makes
                		// three bridge calls.
                		StoreControllerBridge.buyProductCompleteAsyc(receipt.getSku(), receipt.getReceiptId(), user_id, receipt.getReceiptId());
                		MyLog.d(TAG, "Purchase " + receipt.getSku() + " successfully!");
                	}
                	else {
                		MyLog.d(TAG, "Purchase " + receipt.getSku() + " was canceled!");
                		StoreControllerBridge.buyProductFailed(1);
                	}
                }
                
                // Purchase Updates may be broken into multiple pages; request the next one.
                if(response.hasMore()) {
                    // Passing false continues from the page just handled, rather than restarting
                    // the history as the true in onStart does.
                    PurchasingService.getPurchaseUpdates(false);
                }
               	break;   
            }   
            case FAILED:
            case NOT_SUPPORTED:
            	StoreControllerBridge.buyProductFailed(1);	
            default:
                break;
			}
		}

		@Override
		public void onUserDataResponse(UserDataResponse response) {
			UserData userData = response.getUserData();
			String user_id = userData.getUserId();
			// Here the id is stored without comparison, and the request status is not checked.
			mUser.setUserId(user_id);
		}
	}
	
	// User
	public class User {
		private String userId;
		
		public User() {
			// "unknown" is the placeholder id until the service reports a real one.
			this.userId = "unknown";
		}
		
		public String getUserId() {
			return this.userId;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}

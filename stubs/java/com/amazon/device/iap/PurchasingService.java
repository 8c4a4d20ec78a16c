// Stand-in for the Amazon In-App Purchasing service (the Amazon Appstore can't be reached here): answers unpaid on the main looper; only a test's hook approves a purchase.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

public final class PurchasingService {
	private static final String TAG = "AmazonIAP";
	/**
	 * A new random id each run; the real service gives the Appstore user's id.
	 */
	private static final String USER_ID = UUID.randomUUID().toString();

	private static PurchasingListener sListener;
	private static Boolean sNextCanceled; // null: the next purchase is unpaid and fails
	private static final Queue<List<Receipt>> sPages = new ArrayDeque<List<Receipt>>();
	private static final Map<String, FulfillmentResult> sFulfillments = new HashMap<String, FulfillmentResult>();

	private PurchasingService() {}

	public static void registerListener(Context context, PurchasingListener listener) {
		Log.d(TAG, "registerListener");
		sListener = listener;
	}

	public static RequestId getUserData() {
		Log.d(TAG, "getUserData userId=" + USER_ID);
		final UserDataResponse r = new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, user());
		post(new Runnable() {
			@Override
			public void run() { sListener.onUserDataResponse(r); }
		});
		return new RequestId();
	}

	public static RequestId getPurchaseUpdates(boolean reset) {
		// Answers from the pages queued by addPurchaseUpdatesPage and ignores reset, unlike the
		// real service; with none queued it gives an empty SUCCESSFUL page.
		List<Receipt> page = sPages.poll();
		final PurchaseUpdatesResponse r = new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, user(),
				page != null ? page : Arrays.<Receipt>asList(), !sPages.isEmpty());
		Log.d(TAG, "getPurchaseUpdates(" + reset + ") receipts=" + r.getReceipts().size() + " hasMore=" + r.hasMore());
		post(new Runnable() {
			@Override
			public void run() { sListener.onPurchaseUpdatesResponse(r); }
		});
		return new RequestId();
	}

	public static RequestId purchase(String sku) {
		// No payment happens: without a hook the purchase comes back FAILED with no receipt, and a
		// hook serves one purchase only.
		Receipt receipt = sNextCanceled == null ? null : new Receipt(sku, sNextCanceled);
		sNextCanceled = null;
		final PurchaseResponse r = new PurchaseResponse(receipt == null ? PurchaseResponse.RequestStatus.FAILED
				: PurchaseResponse.RequestStatus.SUCCESSFUL, receipt, user());
		Log.d(TAG, "purchase sku=" + sku + " -> " + r.getRequestStatus()
				+ (receipt == null ? "" : " receiptId=" + receipt.getReceiptId() + " canceled=" + receipt.isCanceled()));
		post(new Runnable() {
			@Override
			public void run() { sListener.onPurchaseResponse(r); }
		});
		return new RequestId();
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		// Only records the result; the real call reports it to the Appstore.
		Log.d(TAG, "notifyFulfillment receiptId=" + receiptId + " " + result);
		sFulfillments.put(receiptId, result);
	}

	private static UserData user() {
		return new UserData(USER_ID, Locale.getDefault().getCountry());
	}

	private static void post(final Runnable response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sListener != null) response.run();
				else Log.w(TAG, "no listener registered: response dropped");
			}
		});
	}

	// Test hooks.
	/** The next purchase pays: SUCCESSFUL with a new receipt. */
	public static void approveNextPurchase() { sNextCanceled = false; }

	/** The next purchase comes back SUCCESSFUL with a canceled receipt. */
	public static void cancelNextPurchase() { sNextCanceled = true; }

	/** Queues one page for getPurchaseUpdates; each call answers the next page. */
	public static void addPurchaseUpdatesPage(Receipt... receipts) { sPages.add(Arrays.asList(receipts)); }

	/** What notifyFulfillment was told for this receipt, or null. */
	public static FulfillmentResult fulfillment(String receiptId) { return sFulfillments.get(receiptId); }

	public static String userId() { return USER_ID; }

	/** Forgets the listener, a pending approval, queued pages and fulfillments (the user id is kept). */
	public static void reset() {
		sListener = null;
		sNextCanceled = null;
		sPages.clear();
		sFulfillments.clear();
	}
}

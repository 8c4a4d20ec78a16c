/*
 * requestProducts rebuilds a pay-code-keyed table from the channel's product list, and purchase
 * later looks a pay code up in that table and forwards its SKU to BillingController. Each
 * requestProducts call empties the table first, so a pay code requested earlier but not again
 * cannot be bought. Failures, whether an unknown product or unsupported billing, go back through
 * StoreControllerBridge.buyProductFailed with code 1.
 */
package com.brilano.payment;

import com.brilano.Log.MyLog;
import com.brilano.billing.BillingController;
import com.brilano.billing.jni.StoreControllerBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the active payment channel and the product info of the products the game last requested.
 * purchase buys only by that product info; anything else fails back to the game.
 */
public class ZenPaymentChannelManager {
	private static final String TAG = "ZenPaymentChannelManager";
	private static ZenPaymentChannelManager mInstance = null;
	
	private ZenPaymentChannel mChannel = null;
	private HashMap<String, ZenPaymentSkuData> mProducts = new HashMap<String, ZenPaymentSkuData>();
	
	public static synchronized ZenPaymentChannelManager getInstance() {
		if (mInstance == null)
			mInstance = new ZenPaymentChannelManager();
		return mInstance;
	}
	
	public void setPaymentChannel(ZenPaymentChannel channel) {
		mChannel = channel;
	}
	
	public void requestProducts(String[] products) {
		// Cleared before the early returns, so no channel, no product list or a null request all
		// leave the table empty.
		mProducts.clear();
		ZenPaymentSkuData[] info = mChannel == null ? null : mChannel.GetProductsInfo();
		if (info == null || products == null)
			return;
		List<String> wanted = Arrays.asList(products);
		for (ZenPaymentSkuData data : info) {
			// Products are matched by pay code, and entries with no SKU are skipped.
			if (data != null && data.sku != null && wanted.contains(data.payCode)) {
				mProducts.put(data.payCode, data);
				MyLog.d(TAG, "product " + data.payCode + " -> " + data.sku);
			}
		}
	}
	
	public void purchase(String item) {
		ZenPaymentSkuData data = mProducts.get(item);
		if (data != null && BillingController.isBillingSupported()) {
			MyLog.d(TAG, "purchase " + item + " as " + data.sku);
			BillingController.requestPurchase(data.sku);
		} else {
			MyLog.i(TAG, "purchase " + item + " failed: " + (data == null ? "unknown product" : "billing not supported"));
			StoreControllerBridge.buyProductFailed(1);
		}
	}
}

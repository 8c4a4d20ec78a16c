// Stand-in for the Amazon In-App Purchasing SDK's receipt: a generated receipt id for a SKU.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class Receipt {
	/**
	 * Random here, unlike the SDK's store-issued ids.
	 */
	private final String mReceiptId = UUID.randomUUID().toString();
	private final String mSku;
	private final boolean mCanceled;

	public Receipt(String sku, boolean canceled) {
		mSku = sku;
		mCanceled = canceled;
	}

	public String getReceiptId() { return mReceiptId; }
	public String getSku() { return mSku; }
	public boolean isCanceled() { return mCanceled; }
}

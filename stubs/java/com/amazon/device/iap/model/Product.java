// Stand-in for the Amazon In-App Purchasing SDK's product (a SKU in the product data map).
package com.amazon.device.iap.model;

/**
 * Only the SKU; the real Product also carries price, title and type.
 */
public final class Product {
	private final String mSku;

	public Product(String sku) { mSku = sku; }

	public String getSku() { return mSku; }
}

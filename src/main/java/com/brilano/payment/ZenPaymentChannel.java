/*
 * Maps between store SKUs and the game's pay codes and lists every product.
 */
package com.brilano.payment;

public interface ZenPaymentChannel {
	ZenPaymentSkuData[] GetProductsInfo();
	String GetPayCodeFromSku(String sku);
	String GetSkuFromPayCode(String paycode);
}

/*
 * Plain mutable pair; ZenPaymentChannelManager keys products by payCode and buys by sku.
 */
package com.brilano.payment;

/**
 * One product of a payment channel: its store SKU and the game's pay code.
 */
public class ZenPaymentSkuData {
	public String sku;
	public String payCode;
	
	public ZenPaymentSkuData(String sku, String payCode) {
		this.sku = sku;
		this.payCode = payCode;
	}
}

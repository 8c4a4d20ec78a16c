/*
 * All lookups come from ZenPaymentChannelBase; the constructor only selects the table.
 */
package com.brilano.payment;

/**
 * The Google Play build's channel: the native product table of ZenPaymentChannelGooglePlay.
 */
public class ZenPaymentChannelGoogle extends ZenPaymentChannelBase {
	public ZenPaymentChannelGoogle() {
		SetPaymentChannel(ZenPaymentChannelGooglePlay);
	}
}

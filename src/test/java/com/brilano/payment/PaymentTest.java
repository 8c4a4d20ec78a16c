/*
 * Checks ZenSDKJNIBridge purchases: a product is bought only if the game first asked for its info
 * and the app's product table maps it to a store SKU. Any other purchase is answered with
 * processErrorMessage(1). Each bridge call is followed by idle() because results are posted to the
 * main looper.
 */
package com.brilano.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.PlayBillingService;
import com.brilano.AppTest;
import com.brilano.zensdk.ZenSDKJNIBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PaymentTest extends AppTest {
	/**
	 * Error sent to the game for any refused or failed purchase; SKU is what the table maps
	 * coins_small to.
	 */
	static final String FAIL = "processErrorMessage(1)", SKU = "com.brilano.slotspharaoh.coins_small";

	/** Binds the Play billing stand-in, then starts Main: billing is supported. */
	PlayBillingService startWithPlay() {
		PlayBillingService svc = bindPlayBilling();
		startMain();
		return svc;
	}

	static void request(String... products) {
		ZenSDKJNIBridge.GetProductsInfo(products);
		idle();
	}

	static void purchase(String item) {
		ZenSDKJNIBridge.Purchase(item);
		idle();
	}

	@Test
	public void purchaseBuysOnlyRequestedProductsOfTheTable() {
		startWithPlay();
		request("coins_small", "gems");
		// Present in the table but never requested, so no purchase screen opens.
		purchase("coins_medium");
		assertNull(shadowOf(main).getLastIntentSenderRequest());
		assertTrue(game().contains(FAIL));
		purchase("coins_small");
		assertNotNull(shadowOf(main).getLastIntentSenderRequest());
		assertTrue(log("PlayBilling").get(log("PlayBilling").size() - 1).contains(" " + SKU + " "));
	}

	@Test
	public void purchaseFailsWithoutBilling() {
		startMain();
		request("coins_small");
		purchase("coins_small");
		// With no billing service bound, the purchase fails with error 1.
		assertEquals(FAIL, game().get(game().size() - 1));
	}

	@Test
	public void purchaseCompletesWithTheSku() {
		PlayBillingService svc = startWithPlay();
		svc.setPaying(true);
		request("coins_small");
		purchase("coins_small");
		ShadowActivity.IntentSenderRequest req = shadowOf(main).getLastIntentSenderRequest();
		shadowOf(main).callOnActivityResult(req.requestCode, svc.getScreenResultCode(), svc.getScreenResult());
		idle();
		assertTrue(game().get(game().size() - 1).startsWith("buyProductComplete(" + SKU + ", "));
	}

	@Test
	public void itemTheTableLacksReachesNoStore() {
		startWithPlay().setPaying(true);
		// Requested but missing from the table, so nothing reaches the store even while paying.
		request("gems");
		purchase("gems");
		assertNull(shadowOf(main).getLastIntentSenderRequest());
		assertTrue(game().contains(FAIL));
	}
}

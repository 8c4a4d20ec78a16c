package com.brilano.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayBillingService;
import com.brilano.AppTest;
import com.brilano.billing.jni.StoreControllerBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GoogleBillingTest extends AppTest {
	private static final String SKU = "com.brilano.slotspharaoh.coins_small", SKU2 = "com.brilano.slotspharaoh.coins_large";
	/**
	 * Stays null in the test that binds no service.
	 */
	private PlayBillingService svc;

	/** The game buys sku; the purchase screen's result (its signature replaced by sig, if given) goes to Main. */
	private Intent buy(String sku, String sig) throws Exception {
		jni(StoreControllerBridge.class, "buyItem", sku);
		ShadowActivity.IntentSenderRequest req = shadowOf(main).getLastIntentSenderRequest();
		// Every purchase screen is launched with request code 1001.
		assertEquals(1001, req.requestCode);
		Intent result = svc.getScreenResult();
		if (sig != null)
			result.putExtra("INAPP_DATA_SIGNATURE", sig);
		shadowOf(main).callOnActivityResult(req.requestCode, svc.getScreenResultCode(), result);
		idle();
		return result;
	}

	/** What the game received from the store bridge. */
	private static List<String> store() {
		List<String> lines = new ArrayList<String>();
		// Keeps only purchase and error lines, dropping the other game traffic.
		for (String line : game())
			if (line.startsWith("buyProduct") || line.startsWith("processError"))
				lines.add(line);
		return lines;
	}

	private static String complete(String sku, String json, String sig) throws Exception {
		// The fourth field is the orderId taken from the purchase JSON.
		return "buyProductComplete(" + sku + ", " + json + ", " + sig + ", " + new JSONObject(json).getString("orderId") + ")";
	}

	private static String complete(String sku, Intent screen) throws Exception {
		return complete(sku, screen.getStringExtra("INAPP_PURCHASE_DATA"), screen.getStringExtra("INAPP_DATA_SIGNATURE"));
	}

	@Test
	public void noServiceReportsBillingUnsupported() throws Exception {
		startMain();
		assertFalse(BillingController.isBillingSupported());
		jni(StoreControllerBridge.class, "buyItem", SKU);
		assertTrue(store().isEmpty()); // posted to the GL thread
		idle();
		assertEquals(Arrays.asList("processErrorMessage(0)"), store());
	}

	@Test
	public void paidPurchasesAreConsumedAndReported() throws Exception {
		svc = bindPlayBilling();
		startMain();
		svc.setPaying(true);
		Intent first = buy(SKU, null), second = buy(SKU2, null);
		// Both purchases complete in order, and consuming them leaves nothing owned.
		assertEquals(Arrays.asList(complete(SKU, first), complete(SKU2, second)), store());
		assertTrue(svc.getOwnedSkus().isEmpty());
	}

	@Test
	public void cancelledOrForgedPurchaseFailsUnconsumed() throws Exception {
		svc = bindPlayBilling();
		startMain();
		buy(SKU, null);
		svc.setPaying(true);
		// A paid purchase whose signature is replaced also fails and is not consumed.
		buy(SKU, "AAAA");
		assertEquals(Arrays.asList("processErrorMessage(1)", "processErrorMessage(1)"), store());
		// Only the forged purchase stays owned; the unpaid one was never owned.
		assertEquals(Arrays.asList(SKU), svc.getOwnedSkus());
	}

	@Test
	public void earlierPurchaseIsConsumedAtSetup() throws Exception {
		svc = bindPlayBilling();
		// Returns the SKU, purchase JSON and signature, in the order complete() takes them.
		String[] owned = svc.addOwnedPurchase(SKU);
		startMain();
		assertEquals(Arrays.asList(complete(owned[0], owned[1], owned[2])), store());
		assertTrue(svc.getOwnedSkus().isEmpty());
	}

	@Test
	public void lateResultAfterDestroyIsNotHandled() throws Exception {
		svc = bindPlayBilling();
		startMain();
		svc.setPaying(true);
		jni(StoreControllerBridge.class, "buyItem", SKU);
		// The screen is open when the activity is destroyed; the late result must be refused and
		// must leave the purchase owned.
		controller.pause().stop().destroy();
		assertFalse(BillingController.onActivityResult(1001, Activity.RESULT_OK, svc.getScreenResult()));
		idle();
		assertTrue(store().isEmpty());
		assertEquals(Arrays.asList(SKU), svc.getOwnedSkus());
	}
}

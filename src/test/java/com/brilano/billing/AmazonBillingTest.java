package com.brilano.billing;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.brilano.AppTest;
import com.brilano.billing.jni.StoreControllerBridge;
import com.brilano.reverse.slotssagaBridge;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AmazonBillingTest extends AppTest {
	private static final String USER = PurchasingService.userId();
	/**
	 * Count of game lines already sent by Main before billing started.
	 */
	private int seen;

	@Before
	public void resetStore() {
		PurchasingService.reset();
	}

	/** Main, then the Amazon build's billing start; news() leaves out what Main alone sent the game. */
	private void start() {
		startMain();
		seen = game().size();
		BillingController.initBillingController(main, main, "amazon");
		BillingController.onStart();
		idle();
	}

	private List<String> news() {
		List<String> g = game();
		return g.subList(seen, g.size());
	}

	/**
	 * The receipt id fills both the second and the last slot; the user id fills the third.
	 */
	private static String done(String sku, String id) {
		return "buyProductComplete(" + sku + ", " + id + ", " + USER + ", " + id + ")";
	}

	private static void buy(String sku) throws Exception {
		jni(StoreControllerBridge.class, "buyItem", sku);
		idle();
	}

	@Test
	public void onStartAsksForUserAndUpdates() throws Exception {
		start();
		assertEquals(asList("registerListener", "getUserData userId=" + USER,
				"getPurchaseUpdates(true) receipts=0 hasMore=false"), log("AmazonIAP"));
		assertEquals("amazon", jni(slotssagaBridge.class, "getPlatformName"));
		assertTrue(BillingController.isBillingSupported());
	}

	@Test
	public void buyItemFailsUnpaidCompletesApprovedFailsCanceled() throws Exception {
		start();
		// Nothing approved yet, so this purchase fails.
		buy("gold");
		PurchasingService.approveNextPurchase();
		buy("gems");
		List<String> iap = log("AmazonIAP");
		String line = iap.get(iap.size() - 1);
		// Takes the receipt id from the last IAP log line: the 10 characters of "receiptId=" are
		// skipped, and the id ends at " canceled".
		String id = line.substring(line.indexOf("receiptId=") + 10, line.indexOf(" canceled"));
		PurchasingService.cancelNextPurchase();
		buy("coins");
		// Expected in order: gold unpaid, gems approved, coins canceled.
		assertEquals(asList("processErrorMessage(1)", done("gems", id), "processErrorMessage(1)"), news());
	}

	@Test
	public void updatesReportEachReceiptAndAskForMore() throws Exception {
		Receipt paid = new Receipt("gold", false);
		// Two pages: the first holds a paid receipt and a canceled one, and the empty second page
		// answers the hasMore follow-up request.
		PurchasingService.addPurchaseUpdatesPage(paid, new Receipt("gems", true));
		PurchasingService.addPurchaseUpdatesPage();
		start();
		// The paid receipt completes; the canceled one reaches the game as error 1.
		assertEquals(asList(done("gold", paid.getReceiptId()), "processErrorMessage(1)"), news());
		assertTrue(log("AmazonIAP").contains("getPurchaseUpdates(false) receipts=0 hasMore=false"));
	}

	@Test
	public void serverVerifiedItemIsFulfilled() throws Exception {
		start();
		jni(StoreControllerBridge.class, "onServerVerifiedItem", "r-7");
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillment("r-7"));
	}
}

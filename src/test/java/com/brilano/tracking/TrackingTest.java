/*
 * Checks that game events sent through ZenSDKJNIBridge reach the Adjust and Flurry stubs with the
 * right tokens and parameters. Each test starts Main, invokes a bridge method by name through jni,
 * then compares a tag's whole log, so each expected list starts with the provider's setup line.
 * Adjust gets only events that have a token (level 5 but not 7, Purchase but not other), while
 * Flurry gets every event. Without the AdjustAppToken meta-data Adjust stays silent, and reopening
 * Main must neither double tracking nor let a destroyed Main show the offerwall.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brilano.AppTest;
import com.brilano.offerwall.ZenOfferWallManager;
import com.brilano.zensdk.ZenSDKJNIBridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackingTest extends AppTest {
	private static final String ADJUST = "onCreate appToken=adjust-app-token-placeholder environment=production";
	private static final String FLURRY = "init apiKey=flurry-api-key-placeholder";
	/**
	 * Left without its closing brace so each test can append product, transaction or level
	 * parameters; the expected order follows the insertion order the stub's LinkedHashMap keeps.
	 */
	private static final String IDS = "{id=u1, android_id=" + ANDROID_ID;

	/**
	 * Compares the full list, so an extra or missing line fails; with no lines given it asserts
	 * the tag logged nothing at all.
	 */
	private static void check(String tag, String... lines) {
		assertEquals(Arrays.asList(lines), log(tag));
	}

	@Test
	public void loginReachesBoth() throws Exception {
		startMain();
		jni(ZenSDKJNIBridge.class, "TrackEventLogin", "u1");
		check("Adjust", ADJUST, "trackEvent token=adjust-token-social-login callback=" + IDS + "}");
		check("Flurry", FLURRY, "logEvent social_login " + IDS + "}");
	}

	@Test
	public void purchaseCarriesRevenue() throws Exception {
		startMain();
		jni(ZenSDKJNIBridge.class, "TrackEventPurchase", "u1", "coins", "t9", 4.99f, "USD");
		String p = IDS + ", product_id=coins, transaction_id=t9";
		// Passes only if the 4.99f float reaches Adjust as 4.99; a plain widening of 4.99f to
		// double would print 4.989999771118164.
		check("Adjust", ADJUST, "trackEvent token=adjust-token-purchase revenue=4.99 USD callback=" + p + "}");
		check("Flurry", FLURRY, "logEvent Purchase " + p + ", revenue=4.99, currency=USD}");
	}

	@Test
	public void reopenedMainTracksOnceAndOnlyItHasTheOfferwall() throws Exception {
		String p = IDS + ", product_id=coins, transaction_id=t9";
		String adjust = "trackEvent token=adjust-token-purchase revenue=4.99 USD callback=" + p + "}";
		String flurry = "logEvent Purchase " + p + ", revenue=4.99, currency=USD}";
		// Logs accumulate across passes, so a count equal to opened means each Main tracks the
		// purchase once and the earlier, destroyed Main adds nothing.
		for (int opened = 1; opened <= 2; opened++) {
			startMain();
			jni(ZenSDKJNIBridge.class, "TrackEventPurchase", "u1", "coins", "t9", 4.99f, "USD");
			assertEquals(opened, Collections.frequency(log("Adjust"), adjust));
			assertEquals(opened, Collections.frequency(log("Flurry"), flurry));
			ZenOfferWallManager.Native_showOfferWall();
			idle();
			assertEquals(opened, Collections.frequency(game(), "onOWShowSuccess()"));
			controller.pause().stop().destroy();
			// Called after destroy: the Supersonic count staying at opened proves only the call
			// made while Main lived reached Supersonic.
			ZenOfferWallManager.Native_showOfferWall();
			idle();
			assertEquals(opened, Collections.frequency(log("Supersonic"), "showOfferwall"));
		}
	}

	@Test
	public void levelWithoutTokenReachesFlurryOnly() throws Exception {
		startMain();
		jni(ZenSDKJNIBridge.class, "TrackEventLevel", "u1", "5");
		jni(ZenSDKJNIBridge.class, "TrackEventLevel", "u1", "7");
		check("Adjust", ADJUST, "trackEvent token=adjust-token-level5 callback=" + IDS + "}");
		check("Flurry", FLURRY, "logEvent level5_achieved " + IDS + ", level=5}",
				"logEvent level7_achieved " + IDS + ", level=7}");
	}

	@Test
	public void commonEventReachesAdjustOnlyWithToken() throws Exception {
		startMain();
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("k", "v");
		// Only the name Purchase has an Adjust token, and its callback holds just the passed map,
		// with no ids or revenue.
		jni(ZenSDKJNIBridge.class, "TrackEvent", "Purchase", info);
		jni(ZenSDKJNIBridge.class, "TrackEvent", "other", info);
		check("Adjust", ADJUST, "trackEvent token=adjust-token-purchase callback={k=v}");
		check("Flurry", FLURRY, "logEvent Purchase {k=v}", "logEvent other {k=v}");
	}

	@Test
	public void noAdjustTokenSetsUpFlurryOnly() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Edited before startMain so the start sees no AdjustAppToken; the empty Adjust check
		// means not even onCreate is logged.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
				.applicationInfo.metaData.remove("AdjustAppToken");
		startMain();
		jni(ZenSDKJNIBridge.class, "TrackEventLogin", "u1");
		check("Adjust");
		check("Flurry", FLURRY, "logEvent social_login " + IDS + "}");
	}

	@Test
	public void resumeRegistersHockeyApp() {
		startMain();
		check("HockeyApp", "CrashManager.register appId=hockey-app-id-placeholder",
				"UpdateManager.register appId=hockey-app-id-placeholder");
	}
}

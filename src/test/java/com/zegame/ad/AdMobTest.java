/*
 * Runs the AdMob channel over three units a, b and c with load strategies 0 to 3 and the
 * InterstitialAd stub, reading the order of loadAd, show and AdView lines in the AdMob log. load()
 * splits the loads LoadAD makes at once from those made after a's failure is reported.
 */
package com.zegame.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.AppTest;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdMobTest extends AppTest {
	private static final String ADMOB = "channel_admob";

	/** Units a > b > c under a strategy, nothing loaded yet. */
	private void init(int strategy) throws Exception {
		startMain();
		InterstitialAd.closeShowingAd();
		jni(ZenSDKJNIBridge.class, "initAdMob", new String[] { "a", "b", "c" }, strategy, "ban");
		idle();
	}

	/** LoadAD with a's first load failing: the units loaded at once, "|", those loaded after. */
	private String load(int strategy) throws Exception {
		init(strategy);
		InterstitialAd.failNextLoad("a");
		ZenSDKJNIBridge.LoadAD();
		// Runs only the first posted task, so first holds just the loads made at once.
		shadowOf(Looper.getMainLooper()).runOneTask();
		String first = units("loadAd [abc]");
		idle();
		// The log only grows, so the later string starts with first and the rest is what came
		// after: strategy 1 gives abc, then abca, hence abc|a.
		return first + "|" + units("loadAd [abc]").substring(first.length());
	}

	/** The last words of the AdMob log lines of our units that match, in order: "abca" for "loadAd [abc]". */
	private static String units(String regex) {
		String s = "";
		// matches needs the whole line to match, so only the lines of units a, b and c count.
		for (String line : log("AdMob"))
			if (line.matches(regex))
				s += line.substring(line.lastIndexOf(' ') + 1);
		return s;
	}

	@Test
	public void syncLoadsFirstThenNextOnFailure() throws Exception {
		// Strategy 0 loads a, and b only after a fails; c never loads.
		assertEquals("a|b", load(0));
	}

	@Test
	public void asyncLoadsAllThenFailedOneAgain() throws Exception {
		assertEquals("abc|a", load(1));
	}

	@Test
	public void syncUntilAllDoneLoadsOneAfterAnother() throws Exception {
		assertEquals("a|bca", load(2));
	}

	@Test
	public void asyncOnceAsWholeLoadsUncachedAgainAfterAllReported() throws Exception {
		// Strategy 3 loads all three at once and nothing more; only the show adds loads of a and
		// b.
		assertEquals("abc|", load(3));
		ZenSDKJNIBridge.ShowAdByChannel(ADMOB, 7, "f7");
		idle();
		assertEquals("abcab", units("loadAd [abc]"));
	}

	@Test
	public void showsHighestLoadedAndReportsClose() throws Exception {
		load(1);
		ZenSDKJNIBridge.ShowAdByChannel(ADMOB, 7, "f7");
		idle();
		assertEquals("a", units("show [abc]"));
		// a failed, loaded on the retry and shows; the show then adds another load of a.
		assertEquals("abcaa", units("loadAd [abc]"));
		// True means an ad was showing; closing it reports code 0 for id 7.
		assertTrue(InterstitialAd.closeShowingAd());
		idle();
		assertTrue(game().contains("DidAdFinished(channel_admob, 0, 7)"));
	}

	@Test
	public void showWithNothingLoadedFails() throws Exception {
		init(0);
		ZenSDKJNIBridge.LoadAD();
		idle();
		// both find a loaded, the first shows it: the second finds nothing loaded
		ZenSDKJNIBridge.ShowAdByChannel(ADMOB, 8, "f8");
		ZenSDKJNIBridge.ShowAdByChannel(ADMOB, 9, "f9");
		idle();
		assertEquals("a", units("show [abc]"));
		assertTrue(game().contains("DidAdFinished(channel_admob, 1, 9)"));
		assertTrue(game().contains("onShowAdFailed(f9)"));
	}

	@Test
	public void showWhenReadyShowsOnceLoaded() throws Exception {
		init(1);
		ZenSDKJNIBridge.ShowAdWhenReady(ADMOB, 5, "f5");
		idle();
		assertEquals("", units("show [abc]"));
		ZenSDKJNIBridge.LoadAD();
		idle();
		assertEquals("a", units("show [abc]"));
	}

	@Test
	public void bannerShowsInSupportedOrientationOnly() throws Exception {
		startMain();
		jni(ZenSDKJNIBridge.class, "initDefaultAdMob", "d", 0, "ban");
		idle();
		// The screen is portrait at start and this show allows landscape only; the four states end
		// with visible after the turn to landscape and hidden after the hide.
		ZenSDKJNIBridge.ShowBannerAdByChannel(ADMOB, true, false);
		idle();
		RuntimeEnvironment.setQualifiers("+land");
		ZenAdManager.getInstance().GetAdChannel(ADMOB).OnDeviceOrientationChange();
		idle();
		ZenSDKJNIBridge.HideBannerAdByChannel(ADMOB);
		idle();
		assertEquals("hiddenhiddenvisiblehidden", units("AdView ban \\w+"));
	}
}

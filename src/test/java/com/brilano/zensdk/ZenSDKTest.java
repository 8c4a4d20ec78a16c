/*
 * Calls the statically imported ZenSDKJNIBridge entry points against a started Main and the
 * Chartboost stub, then reads the game's callback lines and tagged logs. DidAdFinished(channel,
 * code, id) carries the id passed in; its code is 0 after a shown ad is dismissed and non-zero
 * when nothing could be shown. The tests cover cached shows, fallback to another ready channel,
 * show-when-ready, cross-promotion, banners, lifecycle forwarding to a proxy adapter, device
 * answers, and ZenAdManager's choice among Fake channels.
 */
package com.brilano.zensdk;

import static com.brilano.zensdk.ZenSDKJNIBridge.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.brilano.AppTest;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdSDKAdapter;
import com.brilano.ad.ZenSDKAdChannel;
import com.chartboost.sdk.Chartboost;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class ZenSDKTest extends AppTest {
	static final String CB = "channel_chartboost", CROSS = "Paying-User-Cross-Promotion";

	static boolean got(String... lines) {
		return game().containsAll(Arrays.asList(lines));
	}

	/**
	 * Needs at least one line under the tag; an empty log throws IndexOutOfBoundsException.
	 */
	static String last(String tag) {
		List<String> l = log(tag);
		return l.get(l.size() - 1);
	}

	@Test
	public void showsCachedChartboostAdThenCachesNext() {
		startMain();
		LoadAD();
		idle();
		ShowAdByChannel(CB, 7, "f");
		idle();
		assertEquals("Default", Chartboost.getShowing());
		Chartboost.dismiss();
		idle();
		assertTrue(got("DidAdFinished(channel_chartboost, 0, 7)"));
		assertTrue(Chartboost.hasInterstitial("Default"));
	}

	@Test
	public void showAdFallsBackToReadyChannelElseFails() {
		startMain();
		// Nothing is loaded yet: the Chartboost show reports code 1, and the unknown channel
		// reports code 2.
		ShowAdByChannel(CB, 1, "f");
		ShowAdByChannel("channel_none", 2, "f");
		idle();
		assertTrue(got("DidAdFinished(channel_chartboost, 1, 1)", "DidAdFinished(channel_none, 2, 2)"));
		// With Default's next cache failing, Chartboost has nothing after LoadAD, so the show
		// falls back to AdMob's first unit and Chartboost shows nothing.
		Chartboost.failNextCache("Default");
		LoadAD();
		idle();
		ShowAdByChannel(CB, 3, "f");
		idle();
		assertTrue(log("AdMob").contains("show admob-unit-1-placeholder"));
		assertNull(Chartboost.getShowing());
	}

	@Test
	public void showWhenReadyAndCrossPromote() {
		startMain();
		// Neither of these two calls on the unknown channel yields a DidAdFinished line, as the
		// exact list checked at the end proves; only the ZenSDK log notes the missing channel.
		ShowAdWhenReady("channel_none", 1, "f");
		ShowCrossPromoteADByChannel("channel_none", 0, 1);
		// AdMob answers cross-promotion at once with code 2 for id 6.
		ShowCrossPromoteADByChannel("channel_admob", 0, 6);
		Chartboost.failNextCache("Default");
		LoadAD();
		idle();
		// Cross-promotion shows under its own location even though Default's cache failed.
		ShowCrossPromoteADByChannel(CB, 0, 10);
		idle();
		assertEquals(CROSS, Chartboost.getShowing());
		Chartboost.failNextCache("Default");
		Chartboost.failNextCache(CROSS); // the dismissed ad's next cache fails: not reported for it
		Chartboost.dismiss();
		idle();
		Chartboost.failNextCache("Default"); // nothing cached, and its load fails
		ShowAdWhenReady(CB, 8, "f");
		idle();
		assertNull(Chartboost.getShowing());
		ShowAdWhenReady(CB, 9, "f"); // nothing cached: shows once loaded
		Chartboost.failNextCache(CROSS); // meanwhile the cross-promotion cache fails: not Default's failure
		LoadAD();
		idle();
		assertEquals("Default", Chartboost.getShowing());
		Chartboost.dismiss();
		idle();
		// An exact, ordered list, so any extra or duplicated report fails, including one for the
		// failed caches after id 10's dismissal.
		assertEquals(Arrays.asList("DidAdFinished(channel_admob, 2, 6)", "DidAdFinished(channel_chartboost, 0, 10)",
				"DidAdFinished(channel_chartboost, 2, 8)", "DidAdFinished(channel_chartboost, 0, 9)"),
				game().stream().filter(l -> l.startsWith("DidAdFinished")).collect(java.util.stream.Collectors.toList()));
		assertTrue(log("ZenSDK").contains("Channel channel_none does not exist!"));
	}

	@Test
	public void bannerCallsReachNamedChannel() throws Exception {
		startMain();
		// Arguments: interstitial unit, load strategy 0, and the banner unit whose name appears in
		// the AdView lines.
		jni(ZenSDKJNIBridge.class, "initDefaultAdMob", "unit-x", 0, "banner-x");
		idle();
		ShowBannerAdByChannel("channel_admob", true, true);
		idle();
		assertEquals("AdView banner-x visible", last("AdMob"));
		HideBannerAdByChannel("channel_admob");
		idle();
		assertEquals("AdView banner-x hidden", last("AdMob"));
	}

	@Test
	public void activityEventsReachAdapters() {
		startMain();
		final List<String> calls = new ArrayList<String>();
		// The proxy records each adapter method name; boolean methods get false, and every other
		// call gets the Chartboost channel, which void methods simply drop.
		ZenSDK.AddAdSDKs(Collections.singletonList((ZenAdSDKAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ZenAdSDKAdapter.class }, (p, m, a) -> {
					calls.add(m.getName());
					return m.getReturnType() == boolean.class ? false : ZenAdManager.getInstance().GetAdChannel(CB);
				})));
		LoadAD();
		idle();
		ShowAdByChannel(CB, 4, "f");
		idle();
		// Back while a Chartboost ad shows closes the ad, yet Main does not finish and the
		// adapter's onBackPressed is never called.
		main.onBackPressed();
		assertNull(Chartboost.getShowing());
		assertFalse(main.isFinishing() || calls.contains("onBackPressed"));
		Intent i = new Intent("x");
		main.startActivityForResult(i, 5);
		// -1 is Activity.RESULT_OK; receiveResult delivers it to Main's onActivityResult, which
		// must reach the adapter.
		shadowOf(main).receiveResult(i, -1, new Intent());
		controller.pause().stop().destroy();
		assertTrue(log("Chartboost").containsAll(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy")));
		assertTrue(calls.containsAll(Arrays.asList("onActivityResult", "onPause", "onStop", "onDestroy")));
	}

	@Test
	public void deviceAnswers() {
		// Set before startMain; both model and device code come back as X1, and the French locale
		// gives fr and FR.
		ShadowBuild.setModel("X1");
		Locale.setDefault(Locale.FRANCE);
		startMain();
		assertEquals(ANDROID_ID, GetAndroidId());
		assertEquals("com.brilano.slotspharaoh", getAppPackageName());
		String ip = getIP();
		assertTrue(ip.isEmpty() || !ip.startsWith("127."));
		assertFalse(getGaid().isEmpty());
		assertEquals(getGaid(), getGaid());
		ZenPackageInfo p = FetchPackageInfo();
		assertEquals("com.brilano.slotspharaoh 29 4.0.1", p.packageName + " " + p.versionCode + " " + p.versionName);
		assertTrue(isNetworkConnected());
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(isNetworkConnected());
		assertEquals("X1 X1 Android fr FR " + Build.VERSION.RELEASE,
				GetDeviceModel() + " " + getDeviceCode() + " " + GetOSType() + " " + GetLanguage() + " " + getRegion() + " " + GetOSVersion());
		assertNotEquals(generateGUID(), generateGUID());
	}

	@Test
	public void selectsOnlyReadyChannels() {
		// No startMain here. Unready a and c are added with 100 against 1 for the ready b and d,
		// yet a hundred draws never return an unready channel; with none ready the result is null.
		ZenAdManager m = ZenAdManager.getInstance();
		Fake b = new Fake("b", true), d = new Fake("d", true);
		m.AddAdChannel(new Fake("a", false), 100);
		m.AddAdChannel(b, 1);
		m.AddAdChannel(new Fake("c", false), 100);
		m.AddAdChannel(d, 1);
		for (int i = 0; i < 100; i++)
			assertTrue(m.TrySelectAdReadyChannel().IsAdReady());
		b.ready = d.ready = false;
		assertNull(m.TrySelectAdReadyChannel());
	}

	/**
	 * A channel whose readiness the test can flip; every action is a no-op.
	 */
	static class Fake extends ZenSDKAdChannel {
		String name;
		boolean ready;
		Fake(String n, boolean r) { name = n; ready = r; }
		public String GetChannelName() { return name; }
		public boolean IsAdReady() { return ready; }
		public boolean IsCrossPromoteSupported() { return false; }
		public void LoadAd() {}
		public void ShowAd(int f, String a) {}
		public void ShowAdWhenReady(int f, String a) {}
		public void OnDeviceOrientationChange() {}
		public void ShowCrossPromoteAd(int f) {}
		public void ShowBannerAd(boolean l, boolean p) {}
		public void HideBannerAd() {}
	}
}

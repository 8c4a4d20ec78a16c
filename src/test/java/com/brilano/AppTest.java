/*
 * Base for the Robolectric tests. Before each test it gives the device a fixed id and empties the
 * app's singletons; a test then starts Main through its whole lifecycle and inspects what the app
 * did through log tags. newProcess must run before startMain, and bindPlayBilling must also come
 * before startMain so billing setup finds the service. The jni helper calls static bridge methods
 * by reflection, the way native code reaches them.
 */
package com.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.PlayBillingService;
import com.brilano.worldtourcasino.Main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared by the tests: starts Main as the program does and reads what the game received. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set by startMain; tests use it to drive later lifecycle steps such as pause, stop and
	 * destroy.
	 */
	protected ActivityController<Main> controller;
	protected Main main;

	/**
	 * Written as ANDROID_ID before each test; tests compare device ids and init arguments against
	 * it.
	 */
	protected static final String ANDROID_ID = "device-0001";

	/** A new process for each test: the device has an id, and the app's singletons start empty. */
	@Before
	public void newProcess() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Nulls each manager's static mInstance so no instance from an earlier test is left
		// behind.
		for (String name : new String[] { "com.brilano.ad.ZenAdManager", "com.brilano.tracking.ZenTrackingManager",
				"com.brilano.payment.ZenPaymentChannelManager", "com.brilano.rewardedvideo.ZenRewardedVideoManager",
				"com.brilano.offerwall.ZenOfferWallManager" }) {
			Field instance = Class.forName(name).getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Create, start, resume and show Main, then run what it started in the background and posted. */
	protected Main startMain() {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTasks go to this paused executor, so they queue during setup and run only at
		// runAll, after Main is resumed.
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		background.runAll();
		// Then the main looper runs whatever setup and those tasks posted to it.
		idle();
		return main;
	}

	/** Makes the Play billing stand-in the service the device binds for billing (before Main starts). */
	protected static PlayBillingService bindPlayBilling() {
		Application app = RuntimeEnvironment.getApplication();
		PlayBillingService service = new PlayBillingService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = PlayBillingService.class.getName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
		return service;
	}

	protected static void idle() {
		// Runs every task due now on the main looper; delayed tasks wait until the clock moves.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log lines of one tag, oldest first. */
	protected static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** What the game received, as the game stand-in logged it. */
	protected static List<String> game() {
		return log("game");
	}

	/** Calls a static method as the game's JNI calls it, whatever its access. */
	protected static Object jni(Class<?> cls, String name, Object... args) throws Exception {
		// Matches by name and argument count only and invokes the first declared method that fits;
		// static methods of any access level are reached through setAccessible.
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}

/*
 * Checks Main's startup: in production it prints no stack trace, opens no dialog, creates the
 * Chartboost and AdMob channels, registers Adjust then Flurry, and hides the system bars. Sandbox
 * meta-data brings up an alert, and stopping schedules a reminder alarm that starting again
 * cancels.
 */
package com.brilano.worldtourcasino;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.ViewGroup;
import com.brilano.AppTest;
import com.brilano.ad.ZenAdManager;
import com.brilano.slotspharaoh.R;
import com.brilano.tracking.*;
import java.io.*;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class StartTest extends AppTest {
	@Test
	public void startsInProduction() throws Exception {
		// System.err is swapped only around startMain and restored in finally, so a failing start
		// leaves later tests' output alone.
		PrintStream err = System.err;
		ByteArrayOutputStream caught = new ByteArrayOutputStream();
		System.setErr(new PrintStream(caught));
		try {
			startMain();
		} finally {
			System.setErr(err);
		}
		assertEquals("", caught.toString()); // no printStackTrace
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(ZenAdManager.getInstance().GetAdChannel("channel_chartboost"));
		assertNotNull(ZenAdManager.getInstance().GetAdChannel("channel_admob"));
		String[] ids = main.getResources().getStringArray(R.array.admob_ids);
		// Priorities run backwards over admob_ids: with three ids, ids[2] gets 10, ids[1] gets 100
		// and ids[0] gets 1000.
		for (int i = ids.length - 1, p = 10; i >= 0; i--, p *= 10)
			assertTrue(log("adchannel_admob").contains("the ad controller (admob id: " + ids[i] + ", priority: " + p + ") is created."));
		// mProviders is read by reflection; its order shows Adjust is registered before Flurry.
		Field f = ZenTrackingManager.class.getDeclaredField("mProviders");
		f.setAccessible(true);
		List<?> providers = (List<?>) f.get(ZenTrackingManager.getInstance());
		assertEquals(2, providers.size());
		assertTrue(providers.get(0) instanceof AdjustTrackingProvider && providers.get(1) instanceof FlurryTrackingProvider);
		assertEquals(1, log("ZenSocialSDKFacebook").size());
		assertTrue(log("SupersonicRewardedVideo").contains("onRewardedVideoInitSuccess"));
		assertTrue(game().contains("onOWInitSuccess()"));
		ViewGroup content = main.findViewById(android.R.id.content);
		// 0x1706 is IMMERSIVE_STICKY, LAYOUT_FULLSCREEN, LAYOUT_HIDE_NAVIGATION, LAYOUT_STABLE,
		// FULLSCREEN and HIDE_NAVIGATION ORed together.
		assertEquals(0x1706, content.getChildAt(0).getSystemUiVisibility()); // immersive sticky, bars hidden
	}

	@Test
	public void sandboxShowsDialog() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Edited before startMain so the sandbox value is the one seen at start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData
				.putString("GameEnvironment", "sandbox");
		startMain();
		assertEquals("Adjust is in SandBox", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void stopSchedulesReminderAndStartCancelsIt() {
		startMain();
		ShadowAlarmManager am = shadowOf(main.getSystemService(AlarmManager.class));
		controller.pause().stop();
		assertTrue(game().contains("scheduleNotificationToLogicMan()"));
		// 8 * 3600000 ms is eight hours from now, with a minute's tolerance for the time spent in
		// the test.
		assertEquals(8 * 3600000, am.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 60000);
		controller.restart();
		assertEquals(0, am.getScheduledAlarms().size());
	}
}

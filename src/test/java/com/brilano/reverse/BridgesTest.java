/*
 * Checks the slotssagaBridge calls and the local-notification code on a started Main. The rate
 * dialog is driven by writing the "apprater" preferences, moving SystemClock and clicking dialog
 * buttons by position. The legacy decryption test seals a string with a key derived from the
 * package and a device id. Notifications are checked through the shadow alarm and notification
 * managers.
 */
package com.brilano.reverse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.util.Base64;
import android.view.ViewGroup;
import com.brilano.AppTest;
import com.brilano.localnotification.*;
import com.brilano.worldtourcasino.Main;
import java.util.GregorianCalendar;
import javax.crypto.*;
import javax.crypto.spec.*;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@Config(instrumentedPackages = { "com.brilano.irate", "com.brilano.localnotification" }) // clock: SystemClock
public class BridgesTest extends AppTest {
	// One day in milliseconds.
	static final long DAY = 86400000L;
	static final String PKG = "com.brilano.slotspharaoh";

	static Object call(String name, Object... args) throws Exception {
		return jni(slotssagaBridge.class, name, args);
	}

	long pref(String key) {
		return main.getSharedPreferences("apprater", 0).getLong(key, 0);
	}

	/** Next launch's rate dialog, or null. */
	Dialog launch(long count, long first) throws Exception {
		// Sets the stored launch count and first-launch time, then runs one launch.
		main.getSharedPreferences("apprater", 0).edit().putLong("launch_count", count).putLong("date_firstlaunch", first).commit();
		ShadowDialog.reset();
		call("launchRate");
		idle();
		return ShadowDialog.getLatestDialog();
	}

	// Buttons are found by their position among the children of the content view's first child.
	static void click(Dialog d, int button) {
		((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
	}

	String opened() {
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	@Test
	public void launchRate() throws Exception {
		startMain();
		SystemClock.setCurrentTimeMillis(10 * DAY);
		Dialog d = launch(0, 0);
		assertEquals("LIKE THE GAME?", shadowOf(d).getTitle());
		// A first-launch time of 0 is replaced with the current time.
		assertEquals(10 * DAY, pref("date_firstlaunch"));
		click(d, 1); // Rate
		assertEquals("market://details?id=" + PKG, opened());
		// launch(5, DAY): nine days after the first launch, count 6, no dialog.
		assertNull(launch(5, DAY));
		// One minute short of two days, with a count of 7: still no dialog, but the count is
		// saved.
		assertNull(launch(6, 8 * DAY + 60000));
		assertEquals(7, pref("launch_count"));
		// Exactly two days with a count of 7 shows the dialog; button 3 declines.
		click(launch(6, 8 * DAY), 3); // No, thanks
		assertNull(launch(20, DAY));
		// After declining there is no dialog, and the count is no longer raised: it stays at 20.
		assertEquals(20, pref("launch_count"));
	}

	@Test
	public void links() throws Exception {
		startMain();
		call("openAppLink");
		idle();
		assertEquals("market://details?id=" + PKG, opened());
		assertEquals("https://play.google.com/store/apps/details?id=" + PKG, call("getAppHttplink"));
		call("openURL", "https://example.com");
		assertEquals("https://example.com", opened());
		assertEquals("google", call("getPlatformName"));
	}

	/** Opens "coins=1500" sealed for the device. */
	Object reopen(String device) throws Exception {
		// Key: PBKDF2-HMAC-SHA1 over package plus device id, with a fixed salt, 1000 iterations
		// and 128 bits.
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec((PKG + device).toCharArray(), "AESObfuscator-1".getBytes(), 1000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		// The plaintext is package, device and payload joined by "|"; the bridge returns only the
		// payload.
		return call("decryptLegacyString", Base64.encodeToString(c.doFinal((PKG + "|" + device + "|coins=1500").getBytes()), 0));
	}

	@Test
	public void decryptLegacyString() throws Exception {
		startMain();
		assertEquals("coins=1500", reopen(ANDROID_ID));
		// Another device id derives another key, so decryption gives null, as it does for input
		// that is not Base64.
		assertNull(reopen("device-2"));
		assertNull(call("decryptLegacyString", "not base64!"));
	}

	@Test
	public void localNotification() throws Exception {
		startMain();
		ShadowAlarmManager am = shadowOf(main.getSystemService(AlarmManager.class));
		ShadowNotificationManager nm = shadowOf(main.getSystemService(NotificationManager.class));
		long t = new GregorianCalendar(2030, 0, 1, 6, 59).getTimeInMillis();
		SystemClock.setCurrentTimeMillis(t);
		LocalNotification.scheduleNotification(60, "Coins!", "Play", 3);
		// Scheduling for 60 seconds sets one alarm a minute from now, aimed at the receiver.
		assertEquals(t + 60000, am.peekNextScheduledAlarm().triggerAtTime);
		Intent fired = shadowOf(am.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), fired.getComponent().getClassName());
		String loud = "";
		// defaults read 0, 3, 3, 0: sound and vibrate (3) only from 7:00 through 22:59.
		for (int m : new int[] { 0, 1, 960, 961 }) { // 6:59, 7:00, 22:59, 23:00
			SystemClock.setCurrentTimeMillis(t + m * 60000L);
			new LocalNotificationReceiver().onReceive(main, fired);
			loud += nm.getNotification(3).defaults;
		}
		assertEquals("0330", loud); // 3: sound + vibrate
		Notification n = nm.getNotification(3);
		assertEquals("Play: Coins!", shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Two more schedules make three alarms in all.
		for (int b : new int[] { 0, 31 })
			LocalNotification.scheduleNotification(60, "", "", b);
		assertEquals(3, am.getScheduledAlarms().size());
		LocalNotification.unScheduleNotification(main);
		// Unscheduling clears both the alarms and the shown notification.
		assertEquals(0, am.getScheduledAlarms().size() + nm.size());
		// An intent without the scheduled extras shows nothing.
		new LocalNotificationReceiver().onReceive(main, new Intent());
		assertEquals(0, nm.size());
	}

	@Test
	public void deviceAnswers() throws Exception {
		startMain();
		assertEquals(ANDROID_ID, call("getDeviceId"));
		assertEquals(Environment.getDataDirectory().getUsableSpace(), call("getCacheAvailableSize"));
		assertEquals(0, call("IsFileExist", "absent.dat"));
		assertEquals(SystemClock.elapsedRealtime(), call("getSysUpTime"));
		assertEquals("Slots", call("getAppDisplayName"));
		// 160 is the dpi of the default emulated screen.
		assertEquals(160, call("getDPI"));
		assertEquals(1, call("isAppInstalled", PKG));
		assertEquals(0, call("isAppInstalled", "com.example.none"));
	}
}

/*
 * Drives Main from create to visible, drains the main looper so posted work runs, presses back,
 * then pauses, stops and destroys it and drains again; nothing is asserted, so it fails only if a
 * step throws.
 */
package com.brilano.worldtourcasino;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: the host's part. Robolectric runs the real Main through its life and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() {
		// Set before Main is built so its startup log reaches stdout too.
		ShadowLog.stream = System.out;
		// The device's own id, as a phone has one.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		main.get().onBackPressed();
		main.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

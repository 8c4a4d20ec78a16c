package com.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.worldtourcasino.Main;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Shared by the tests: starts Main as the program does and reads what the game received. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<Main> controller;
	protected Main main;

	/** Create, start, resume and show Main, then run what it posted. */
	protected Main startMain() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	protected static void idle() {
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
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}

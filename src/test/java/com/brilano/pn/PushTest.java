package com.brilano.pn;

import static com.brilano.zensdk.ZenSDKJNIBridge.*;
import static org.junit.Assert.*;

import android.util.Log;

import com.brilano.AppTest;
import com.brilano.slotspharaoh.R;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {
	ParseInstallation inst;

	@Before
	public void reset() {
		ParseObject.clearStore();
		ParseCloud.calledNames.clear();
		ParseCloud.calledParams.clear();
		// Null means the next cloud call succeeds.
		ParseCloud.setNextCallFails(null);
		startMain();
		inst = ParseInstallation.getCurrentInstallation();
	}

	Map<String, Object> saved() {
		return ParseObject.getSaved("_Installation", inst.getObjectId());
	}

	List<?> users() {
		return (List<?>) saved().get("users");
	}

	Map<String, Object> user() {
		return ParseObject.getSaved("ZenPnUser", (String) users().get(0));
	}

	@Test
	public void setPnValueSavesOnlyChanges() {
		// Parse was started with the app id and client key from resources.
		assertArrayEquals(new String[] { main.getString(R.string.parse_app_id), main.getString(R.string.parse_client_key) }, Parse.getKeys());
		SetPnValue("level", 5, true);
		assertEquals(5, saved().get("level"));
		int saves = log("Parse").size();
		// Setting the same value again writes nothing.
		SetPnValue("level", 5, true);
		assertEquals(saves, log("Parse").size());
		// With save false the value changes only locally; the stored copy keeps 5.
		SetPnValue("level", 6, false);
		assertEquals(6, inst.get("level"));
		assertEquals(5, saved().get("level"));
	}

	@Test
	public void sendPnToUserCallsCloudAndLogsOutcome() {
		SendPnToUser("f1", "gift", "d", "hi");
		// Only the second call fails, with the message "down".
		ParseCloud.setNextCallFails("down");
		SendPnToUser("f2", "gift", "d", "hi");
		idle();
		assertEquals(Arrays.asList("sendPushToUser", "sendPushToUser"), ParseCloud.calledNames);
		Map<String, Object> p = ParseCloud.calledParams.get(0);
		// The four arguments map to friendId, pnType, pnData and alert.
		assertEquals("f1 gift d hi", p.get("friendId") + " " + p.get("pnType") + " " + p.get("pnData") + " " + p.get("alert"));
		List<String> got = new ArrayList<String>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("ZenSDK"))
			if (i.msg.startsWith("ZenSDKJNIBridge.SendPnToUser"))
				got.add(i.type + " " + i.msg.contains("\"f1\"") + " " + i.msg.endsWith("successfully"));
		assertEquals(Arrays.asList(Log.INFO + " true true", Log.ERROR + " false false"), got);
	}

	@Test
	public void isPaidCreatesThenUpdatesUser() {
		SetPnUserValueIsPaid("u1", true, true);
		Map<String, Object> u = user();
		// A new user records its id, the paid flag and this installation's id, and is linked from
		// the installation.
		assertEquals("u1 true [" + inst.getObjectId() + "]", u.get("userId") + " " + u.get("isPaid") + " " + u.get("installs"));
		SetPnUserValueIsPaid("u1", false, true);
		// Setting the flag again updates the same user rather than adding a second one.
		assertEquals(1, users().size());
		assertEquals(false, user().get("isPaid"));
	}

	@Test
	public void emptyUserIdIsGuest() {
		SetPnUserValueCurrentLevel("", 12, true);
		Map<String, Object> u = user();
		// An empty id becomes "guest_" followed by the installation's object id.
		assertEquals("guest_" + inst.getObjectId() + " 12", u.get("userId") + " " + u.get("currentLevel"));
	}

	@Test
	public void duplicateUsersChangeNothing() throws Exception {
		// Saves two users with the same id, so the lookup is ambiguous.
		for (int i = 0; i < 2; i++) {
			ZenPnUser u = new ZenPnUser();
			u.setUserId("u2");
			u.save();
		}
		int saves = log("Parse").size();
		SetPnUserValueIsPaid("u2", true, true);
		// An ambiguous lookup saves nothing, links no user and logs the count it found.
		assertEquals(saves, log("Parse").size());
		assertNull(inst.get("users"));
		assertTrue(log("ZenSDK").toString().contains("more than one users found. (2 users found)"));
	}
}

package com.brilano.offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.AppTest;
import com.brilano.rewardedvideo.SupersonicRewardedVideo;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.slotspharaoh.R;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.fyber.requesters.RewardedVideoRequester;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RewardedTest extends AppTest {
	@Before
	public void resetHooks() {
		Supersonic.offerwallInit = Supersonic.rewardedVideoInit = null;
	}

	@Test
	public void offerwallShowsClosesAndCredits() {
		startMain();
		assertTrue(game().contains("onOWInitSuccess()"));
		// The offerwall starts with the advertising id, unlike the rewarded video, which uses
		// ANDROID_ID.
		assertArrayEquals(new String[] { main.getString(R.string.supersonicId), ZenSDKJNIBridge.getGaid() }, Supersonic.offerwallInit);
		ZenOfferWallManager.Native_showOfferWall();
		idle();
		assertTrue(game().contains("onOWShowSuccess()"));
		Supersonic.closeOfferwall();
		Supersonic.addOfferwallCredits(5);
		ZenOfferWallManager.Native_checkOWCredits();
		idle();
		// Closing and the credit check reach the game as the two newest lines, with the 5 credits.
		assertEquals(Arrays.asList("onOWClosed()", "onOWDidReceiveCredit(5)"), game().subList(game().size() - 2, game().size()));
		// After onDestroy, showing and checking credits post nothing more, so the game line count
		// stays the same.
		ZenOfferWallManager.getInstance().onDestroy();
		Supersonic.addOfferwallCredits(3);
		ZenOfferWallManager.Native_showOfferWall();
		ZenOfferWallManager.Native_checkOWCredits();
		int seen = game().size();
		idle();
		assertEquals(seen, game().size());
	}

	@Test
	public void supersonicRewardedVideoIsInitialised() throws Exception {
		startMain();
		assertArrayEquals(new String[] { main.getString(R.string.supersonicId), ANDROID_ID }, Supersonic.rewardedVideoInit);
		// The adapter field is private, so it is read by reflection to check which network was
		// chosen.
		Field adapter = ZenRewardedVideoManager.class.getDeclaredField("mAdapter");
		adapter.setAccessible(true);
		assertTrue(adapter.get(ZenRewardedVideoManager.getInstance()) instanceof SupersonicRewardedVideo);
	}

	@Test
	public void applovinLoadsAtStartAndAfterEachShow() {
		startMain();
		assertFalse(ZenSDKJNIBridge.IsApplovinRewardedVideoReady());
		// Showing before anything is loaded logs nothing; the load completes only after the clock
		// moves one second.
		ZenSDKJNIBridge.ShowApplovinRewardedVideo();
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ZenSDKJNIBridge.IsApplovinRewardedVideoReady());
		ZenSDKJNIBridge.ShowApplovinRewardedVideo();
		idle();
		List<String> log = log("AppLovin");
		// Drops the 7 characters of "loaded " to get the video's name.
		String video = log.get(2).substring(7);
		// The log shows one preload at start and another right after the show.
		assertEquals(Arrays.asList("create", "preload", "loaded " + video, "show " + video, "preload"), log);
		assertFalse(ZenSDKJNIBridge.IsApplovinRewardedVideoReady());
	}

	@Test
	public void fyberIsReadyOnceAnsweredAndShows() {
		startMain();
		// Before any request, show starts no activity.
		ZenSDKJNIBridge.ShowFyberRewardedVideo();
		idle();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		ZenSDKJNIBridge.RequestFyberRewardedVideo();
		// The request is answered only once the looper runs.
		assertFalse(ZenSDKJNIBridge.IsFyberRewardedVideoReady());
		idle();
		assertTrue(ZenSDKJNIBridge.IsFyberRewardedVideoReady());
		ZenSDKJNIBridge.ShowFyberRewardedVideo();
		idle();
		ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RewardedVideoRequester.ACTION_PLAY, shown.intent.getAction());
		// The play activity started, and showing uses up readiness.
		assertFalse(ZenSDKJNIBridge.IsFyberRewardedVideoReady());
	}

	@Test
	public void facebookStartsWithTheDeviceId() {
		startMain();
		assertTrue(log("ZenSocialSDKFacebook").contains("init device_id=" + ANDROID_ID));
		assertTrue(log("Facebook").contains("sdkInitialize " + main.getPackageName()));
	}
}

/*
 * Sends an INSTALL_REFERRER broadcast whose referrer holds a URL-encoded offer_id and track_id,
 * and checks that InstallReferrerReceiver decodes and keeps both. A new device then logs in. The
 * first login must send one install-tracking request for track-9 and an invite_friends frame with
 * the offer id and the player key. After that, the stored offer id is gone.
 */
package com.valdaria.weme.installreferrer;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import com.valdaria.weme.SdkTestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The install referrer broadcast, kept until the player's first login reports it to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerJobTest {

	@Test
	public void referrerIsKeptAndReportedOnTheFirstLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "offer_id%3Dinvite-7%26track_id%3Dtrack-9"));
		// The broadcast is delivered on the main looper, so the looper is run before the stored
		// values are read.
		ShadowLooper.idleMainLooper();
		assertEquals("invite-7", InstallReferrerReceiver.getOfferId(app));
		assertEquals("track-9", InstallReferrerReceiver.getTrackId(app));

		StubServer server = SdkTestSupport.server();
		SdkTestSupport.start(false);
		// nanoTime makes the Android id unique, so the server sees a new device and this login is
		// its first.
		SdkTestSupport.setAndroidId("referred-" + System.nanoTime()); // a new device: its first login
		String playerKey = (String) SdkTestSupport.loginDevice().get("playerKey");
		String tracking = "POST /tracking/1.0/install/games/G1/playerkeys/" + playerKey + "/tracks/track-9";
		SdkTestSupport.awaitTrue(() -> server.count(tracking) > 0 && server.lastFrame("invite_friends/1.0/put") != null);
		// The tracking request is sent exactly once.
		assertEquals(1, server.count(tracking));
		Map<?, ?> invite = (Map<?, ?>) server.lastFrame("invite_friends/1.0/put").get(2);
		assertEquals("invite-7", invite.get("uri"));
		assertEquals(playerKey, invite.get("playerKey"));
		// Once the offer id has been reported it is cleared, so a later login cannot send it
		// again.
		assertNull(InstallReferrerReceiver.getOfferId(app));
	}
}

/*
 * Drives the SDK's core jobs end to end against one StubServer. Each test calls start to bring
 * WmCore up and usually logs a device player in. It then calls a WmCore, WmDeviceAuth or
 * WmPushService method whose callback stores its result in an AtomicReference, and await hands
 * back what the callback stored. The checks cover WmCore's state and what the server recorded:
 * count matches request lines, and lastFrame returns the last frame sent to a URI. The server is
 * held in a static field set once before the class runs, so every test shares it, and the
 * gate-lifetime test restores its change in a finally block.
 */
package com.valdaria.weme;

import static com.valdaria.weme.SdkTestSupport.*;
import static org.junit.Assert.*;

import com.valdaria.weme.gate.info.WmGateInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The SDK's core jobs, started through WmCore.start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WmCoreJobTest {
	/**
	 * Shared by every test of the class, so a field such as gateLifetime changed by one test stays
	 * changed for the next unless it is put back.
	 */
	static StubServer server;

	/**
	 * Runs once before any test, so request counts on the server grow across tests; the assertions
	 * compare counts before and after, or use >=, rather than expect exact totals.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkTestSupport.server();
	}

	@Test
	public void startFillsTheGateInfoFromTheServer() throws Exception {
		start(false);

		// start has already filled the gate info, so it can be read at once: game G1, with the
		// server's WebSocket URL as the proxy URL.
		WmGateInfo gate = WmCore.getInstance().getGateInfo();
		assertEquals("G1", gate.getGame().getGameId());
		assertEquals(StubServer.WS_URL, gate.getGame().getProxyUrl());
		// >= 1 because the shared server keeps counting across tests; the path carries game G1,
		// version 1.0.0, the android OS and the google market code.
		assertTrue(server.count("GET /gate/games/G1/version/1.0.0/os/android?market_code=google") >= 1);
	}

	@Test
	public void gateRefreshNotifiesTheListeners() throws Exception {
		// A gate lifetime of 1, against the 60 restored below, makes the gate info go stale
		// quickly, so the SDK fetches it again after start.
		server.gateLifetime = 1;
		try {
			start(false);
			// Counts the gate requests made so far, so the assertion below can prove a later fetch
			// rather than the one made by start.
			int gets = server.count("GET /gate/");
			AtomicReference<WmGateInfo> updated = new AtomicReference<WmGateInfo>();
			// The listener is registered after start, so only a refresh, not the first fetch, can
			// set the reference.
			WmCore.getInstance().addGateInfoUpdateListener(updated::set);

			assertEquals("G1", await(updated).getGame().getGameId());
			assertTrue(server.count("GET /gate/") > gets);
		} finally {
			// Restored in finally, so a failing assertion cannot leave later tests with the short
			// gate lifetime.
			server.gateLifetime = 60;
		}
	}

	@Test
	public void deviceLoginThenLoginAuthorizesThePlayer() throws Exception {
		start(false);
		// A new Android id gives a device the server has not seen, which is what makes
		// isFirstLogin true below.
		setAndroidId("a-device-seen-first");
		Map<?, ?> player = loginDevice();

		WmCore core = WmCore.getInstance();
		assertTrue(core.isAuthorized());
		assertTrue(core.isFirstLogin());
		assertEquals(player.get("playerKey"), core.getPlayerKey());
		assertEquals("device", core.getIdp());
		// WmSystem derives the device key from the application; WmCore's idp id and the idpId sent
		// to the server must both equal it.
		String deviceKey = WmSystem.getDeviceKey(RuntimeEnvironment.getApplication());
		assertEquals(deviceKey, core.getIdpId());
		// lastFrame returns the frame as a list; element 1 holds the header (the withdraw test
		// reads its method there) and element 2 the body, whose idpId is checked.
		assertEquals(deviceKey, ((Map<?, ?>) server.lastFrame("auth/2.1/idps/device").get(2)).get("idpId"));
	}

	@Test
	public void logoutEndsTheSessionAndForgetsTheLogin() throws Exception {
		start(false);
		String playerKey = (String) loginDevice().get("playerKey");
		AtomicReference<WmError> done = new AtomicReference<WmError>();
		WmCore.getInstance().logout(done::set);

		assertTrue(await(done).isSuccess());
		assertFalse(WmCore.getInstance().isAuthorized());
		// After logout the saved auth data is gone, so a later start has nothing to log in again
		// with, unlike in nextStartLogsInAgainFromTheSavedAuthData.
		assertNull(com.valdaria.weme.auth.AuthDataManager.loadAuthData());
		assertNotNull(server.lastFrame("auth/2.1/logout/games/G1/players/" + playerKey));

		// logged out, a second logout is answered too
		AtomicReference<WmError> again = new AtomicReference<WmError>();
		WmCore.getInstance().logout(again::set);
		// With no session left, the second logout still calls back, but with WM_ERR_AUTH_FAILURE
		// instead of success.
		assertEquals(WmError.WmErrorCode.WM_ERR_AUTH_FAILURE, await(again).getCode());
	}

	@Test
	public void withdrawDeletesThePlayerOnTheServer() throws Exception {
		start(false);
		String playerKey = (String) loginDevice().get("playerKey");
		AtomicReference<WmError> done = new AtomicReference<WmError>();
		WmCore.getInstance().withdraw(done::set);

		assertTrue(await(done).isSuccess());
		assertFalse(WmCore.getInstance().isAuthorized());
		// withdraw must send the player's URI with DELETE as the method in the frame's header.
		assertEquals("DELETE", ((Map<?, ?>) server.lastFrame("auth/2.1/games/G1/players/" + playerKey).get(1)).get("method"));
	}

	@Test
	public void nextStartLogsInAgainFromTheSavedAuthData() throws Exception {
		start(false);
		String playerKey = (String) loginDevice().get("playerKey");
		// The second start makes no login call, yet the player is authorized again from the saved
		// auth data: the same key, and no longer a first login.
		start(false);

		assertTrue(WmCore.getInstance().isAuthorized());
		assertEquals(playerKey, WmCore.getInstance().getPlayerKey());
		assertFalse(WmCore.getInstance().isFirstLogin());
	}

	@Test
	public void changeAuthSwitchesToThePlayerTheAccountBelongsTo() throws Exception {
		start(true);
		String first = (String) loginDevice().get("playerKey");
		WmAuthData facebook = WmAuthData.createFacebookAuthData("fb-token", "fb-user-1");
		login(facebook); // linked to the first device player
		setAndroidId("another-device");
		loginDevice();
		Object linked = login(facebook); // the account belongs to the first player: both are offered

		// For an account that belongs to another player the login answers with a list of two
		// player infos, and element 1 is taken as the owner.
		assertEquals(2, ((java.util.List<?>) linked).size());
		WmPlayerInfo owner = WmPlayerInfo.createPlayerInfo((Map<String, String>) ((java.util.List<?>) linked).get(1));
		AtomicReference<WmError> changed = new AtomicReference<WmError>();
		// changeAuth moves from the second device player to the owner with the Facebook data;
		// afterwards the key is the first player's and the idp is facebook.
		WmCore.getInstance().changeAuth(owner, facebook, changed::set);
		assertTrue(await(changed).isSuccess());
		assertEquals(first, WmCore.getInstance().getPlayerKey());
		assertEquals("facebook", WmCore.getInstance().getIdp());
	}

	@Test
	public void suspendClosesTheSocketAndResumeLogsInAgain() throws Exception {
		start(false);
		loginDevice();
		// Device-auth frames are counted before suspend, so the assertion after resume can show
		// exactly one more login.
		int logins = server.count("auth://auth/2.1/idps/device");
		AtomicReference<WmError> suspended = new AtomicReference<WmError>();
		WmCore.getInstance().suspend(suspended::set);
		assertTrue(await(suspended).isSuccess());
		// TonicService.isConnected reports the socket state: false after suspend, and true again
		// after resume.
		assertFalse(com.valdaria.weme.service.TonicService.isConnected());

		AtomicReference<WmError> resumed = new AtomicReference<WmError>();
		WmCore.getInstance().resume(resumed::set);
		assertTrue(await(resumed).isSuccess());
		assertTrue(com.valdaria.weme.service.TonicService.isConnected());
		assertEquals(logins + 1, server.count("auth://auth/2.1/idps/device"));
	}

	@Test
	public void requestSendsTheCommandAndHandsBackTheReply() throws Exception {
		start(false);
		loginDevice();
		Map<String, Object> body = new java.util.LinkedHashMap<String, Object>();
		body.put("item", "sword");
		AtomicReference<Object[]> reply = new AtomicReference<Object[]>();
		// The callback packs result, uri and data into one array so that await hands all three
		// back at once; the header is not checked.
		WmCore.getInstance().request("game://shop/buy", new java.util.HashMap<String, Object>(), body,
				(result, uri, header, data) -> reply.set(new Object[] {result, uri, data}));

		assertTrue(((WmError) await(reply)[0]).isSuccess());
		assertEquals("game://shop/buy", reply.get()[1]);
		// The reply data carries the item that was sent in the body.
		assertEquals("sword", ((Map<?, ?>) reply.get()[2]).get("item"));
	}

	@Test
	public void deviceAccountGetsAKeyMailsItAndMovesADeviceToItsPlayer() throws Exception {
		start(false);
		String playerKey = (String) loginDevice().get("playerKey");
		AtomicReference<String> key = new AtomicReference<String>();
		// On an error the key is stored as "failed", so await still returns and the assertion
		// names the failure; 60 is passed as the key's lifetime.
		WmDeviceAuth.requestDeviceChangeKey(60, (error, player, game, changeKey, expire) -> key.set(error.isSuccess() ? changeKey : "failed"));
		assertNotEquals("failed", await(key));
		AtomicReference<WmError> mailed = new AtomicReference<WmError>();
		WmDeviceAuth.requestDeviceChangeSendMail("me@example.com", mailed::set);
		assertTrue(await(mailed).isSuccess());
		// The mail address reaches the server as mailAddress in the body of the send_mail frame.
		assertEquals("me@example.com", ((Map<?, ?>) server.lastFrame("auth/2.1/device/change_key/send_mail").get(2)).get("mailAddress"));

		setAndroidId("new-phone");
		loginDevice(); // a new player on the new phone
		AtomicReference<WmError> changed = new AtomicReference<WmError>();
		// The change key moves this device to the player who issued it, so the next device login
		// returns the first player's key.
		WmDeviceAuth.requestDeviceChange(key.get(), changed::set);
		assertTrue(await(changed).isSuccess());
		assertEquals(playerKey, loginDevice().get("playerKey")); // the phone now leads to the first player
	}

	@Test
	public void pushRegistersTheGcmIdAndKeepsTheAllowFlags() throws Exception {
		start(false);
		loginDevice();
		// Push registration follows login without any call from the test, so the test waits for
		// its frame to appear.
		awaitTrue(() -> server.lastFrame("push/2.1/register") != null);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ":sender-G1",
				((Map<?, ?>) server.lastFrame("push/2.1/register").get(2)).get("deviceToken"));

		AtomicReference<WmError> message = new AtomicReference<WmError>();
		WmPushService.requestAllowPushMessage(false, message::set);
		assertTrue(await(message).isSuccess());
		AtomicReference<WmError> night = new AtomicReference<WmError>();
		WmPushService.requestAllowPushAtNight(false, night::set);
		assertTrue(await(night).isSuccess());
		AtomicReference<WmError> ads = new AtomicReference<WmError>();
		WmPushService.requestAllowPushAdvertisement(true, ads::set);
		assertTrue(await(ads).isSuccess());

		assertFalse(WmPushService.isAllowPushMessage());
		assertFalse(WmPushService.isAllowPushAtNight());
		assertTrue(WmPushService.isAllowPushAdvertisement());
		Map<?, ?> sent = (Map<?, ?>) server.lastFrame("push/2.1/allow").get(2);
		// The flags go out as Y/N text: notification is N for the message flag turned off, and
		// advertisementYn is Y for ads turned on.
		assertEquals("N", sent.get("notification"));
		assertEquals("Y", sent.get("advertisementYn"));
	}
}

package com.valdaria.weme;

import static org.junit.Assert.*;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.gate.info.WmGateInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The SDK's jobs, started through WmCore.start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WmCoreJobTest {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the callback has delivered its value. */
	static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		for (int i = 0; i < 1000 && ref.get() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertNotNull("no callback", ref.get());
		return ref.get();
	}

	static void start(boolean changeAuth) throws Exception {
		// the device's framework defines the permissions the manifest asks for; Robolectric's does not
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String name : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions) {
			PermissionInfo permission = new PermissionInfo();
			permission.name = name;
			Shadows.shadowOf(pm).addPermissionInfo(permission);
		}
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c0ffee");
		AtomicReference<WmError> started = new AtomicReference<WmError>();
		WmCore.start(RuntimeEnvironment.getApplication(),
				new WmConfiguration(WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA, "G1", "1.0.0", changeAuth, "google", "en"),
				started::set);
		assertTrue(String.valueOf(await(started)), started.get().isSuccess());
	}

	@Test
	public void startFillsTheGateInfoFromTheServer() throws Exception {
		start(false);

		WmGateInfo gate = WmCore.getInstance().getGateInfo();
		assertEquals("G1", gate.getGame().getGameId());
		assertEquals(StubServer.WS_URL, gate.getGame().getProxyUrl());
		assertTrue(server.count("GET /gate/games/G1/version/1.0.0/os/android?market_code=google") >= 1);
	}

	@Test
	public void deviceLoginThenLoginAuthorizesThePlayer() throws Exception {
		start(false);
		AtomicReference<WmAuthData> device = new AtomicReference<WmAuthData>();
		WmDeviceAuth.loginDevice((error, authData) -> device.set(authData));
		AtomicReference<Object[]> login = new AtomicReference<Object[]>();
		WmCore.getInstance().login(await(device), (error, data) -> login.set(new Object[] {error, data}));

		assertTrue(String.valueOf(await(login)[0]), ((WmError) login.get()[0]).isSuccess());
		WmCore core = WmCore.getInstance();
		assertTrue(core.isAuthorized());
		String deviceKey = WmSystem.getDeviceKey(RuntimeEnvironment.getApplication());
		assertEquals(((Map<?, ?>) login.get()[1]).get("playerKey"), core.getPlayerKey());
		assertEquals("device", core.getIdp());
		assertEquals(deviceKey, core.getIdpId());
		assertEquals(deviceKey, server.lastFrame("auth/2.1/idps/device").get(2) instanceof Map
				? ((Map<?, ?>) server.lastFrame("auth/2.1/idps/device").get(2)).get("idpId") : null);
	}
}

package com.valdaria.weme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.oauth.LoginActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Starts the SDK through WmCore.start against the server stand-in, for the job tests. */
public final class SdkTestSupport {
	private static StubServer server;

	private SdkTestSupport() {
	}

	/** The server stand-in, started at the first call and left running for the tests that follow (its ports are fixed). */
	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		}
		return server;
	}

	/** Runs the main looper until the condition holds (10 s at most), and fails if it never does. */
	public static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("never came", condition.getAsBoolean());
	}

	/** Runs the main looper until the callback has delivered its value. */
	public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		awaitTrue(() -> ref.get() != null);
		return ref.get();
	}

	/** Runs the main looper until the activity has started LoginActivity for a result; returns its intent. */
	public static Intent awaitLoginActivity(Activity activity) throws InterruptedException {
		AtomicReference<Intent> started = new AtomicReference<Intent>();
		awaitTrue(() -> {
			ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
			if (forResult != null) {
				started.set(forResult.intent);
			}
			return started.get() != null;
		});
		assertEquals(LoginActivity.class.getName(), started.get().getComponent().getClassName());
		return started.get();
	}

	/** Registers the permissions the manifest asks for, as a device knows them; Robolectric's package manager knows none. */
	public static void grantPermissions() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String name : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions) {
			PermissionInfo permission = new PermissionInfo();
			permission.name = name;
			shadowOf(pm).addPermissionInfo(permission);
		}
	}

	/** Plays the device's part (the platform's permissions, an ANDROID_ID), then WmCore.start for game "G1" in the beta zone. */
	public static void start(boolean changeAuth) throws Exception {
		server();
		grantPermissions();
		setAndroidId("5e1d0c0ffee");
		AtomicReference<WmError> started = new AtomicReference<WmError>();
		WmCore.start(RuntimeEnvironment.getApplication(),
				new WmConfiguration(WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA, "G1", "1.0.0", changeAuth, "google", "en"),
				started::set);
		assertTrue(String.valueOf(await(started)), started.get().isSuccess());
	}

	/** WmDeviceAuth.loginDevice, then WmCore.login with its auth data; returns the login reply (player info). */
	public static Map<?, ?> loginDevice() throws Exception {
		AtomicReference<WmAuthData> device = new AtomicReference<WmAuthData>();
		WmDeviceAuth.loginDevice((error, authData) -> device.set(authData));
		return (Map<?, ?>) login(await(device));
	}

	/** WmCore.login, checked to succeed; returns the reply. */
	public static Object login(WmAuthData authData) throws Exception {
		AtomicReference<Object[]> login = new AtomicReference<Object[]>();
		WmCore.getInstance().login(authData, (error, data) -> login.set(new Object[] {error, data}));
		assertTrue(String.valueOf(await(login)[0]), ((WmError) login.get()[0]).isSuccess());
		return login.get()[1];
	}

	/** The device key (WmSystem.getDeviceKey) is made from ANDROID_ID: another id is another device. */
	public static void setAndroidId(String id) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}
}

/*
 * Checks the device-account life cycle and push registration as the engine drives them. Each
 * command goes through feverNative, the host is settled, and the native calls recorded by
 * ShadowFeverNative are compared with WmCore's state. Login state carries across commands within a
 * test, so order matters: user info and unregister answer differently before a login, after
 * logout, and after a second login.
 */
package kr.co.dalraria.global.weme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdaria.weme.WmCore;

import java.util.List;

import kr.co.dalraria.global.feverNative;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import com.valdaria.weme.SdkTestSupport;

import stubserver.StubServer;

/** WemeManager's jobs as the engine starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WemeManagerJobTest {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkTestSupport.server();
	}

	@Before
	public void launch() throws Exception {
		Host.launch();
		Host.settle();
		ShadowFeverNative.clear();
	}

	/**
	 * Clears the log first so that the returned list holds only this command's answers.
	 */
	private static List<String> run(String command) throws Exception {
		ShadowFeverNative.clear();
		feverNative.feverCallbackString(command);
		Host.settle();
		return ShadowFeverNative.calls();
	}

	@Test
	public void deviceLoginUserInfoLogoutAndUnregister() throws Exception {
		feverNative.feverCallbackSS("device_login", "1");
		Host.settle();
		assertTrue(ShadowFeverNative.calls().toString(), ShadowFeverNative.calls().contains("nativeRegisterResult(true, 0)"));
		// The player key is recorded right after login so it can be compared with the user-info
		// answer.
		String playerKey = WmCore.getInstance().getPlayerKey();

		assertTrue(run("device_userinfo").contains("nativePlatformUserInfo(true, \"" + playerKey + "\", true)"));
		assertTrue(run("device_logout").contains("nativeLogoutResult(true, 0)"));
		// After logout, user info answers false with an empty key, and unregister without a login
		// reports false.
		assertTrue(run("device_userinfo").contains("nativePlatformUserInfo(false, \"\", false)"));
		assertTrue(run("device_unregister").contains("nativeUnRegisterResult(false, 0)"));

		// Logging in again lets the second unregister succeed and leaves WmCore unauthorized.
		feverNative.feverCallbackSS("device_login", "1");
		Host.settle();
		assertTrue(run("device_unregister").contains("nativeUnRegisterResult(true, 0)"));
		assertFalse(WmCore.getInstance().isAuthorized());
	}

	@Test
	public void gcmConnectHandsTheRegistrationIdOnOnlyWhenLoggedIn() throws Exception {
		// Before any login, the registration id handed to the engine is empty.
		feverNative.feverCallbackSS("gcm_connect", "YES");
		Host.settle();
		assertTrue(ShadowFeverNative.calls().contains("nativeGCMRegisterd(\"\")"));

		feverNative.feverCallbackSS("device_login", "1");
		Host.settle();
		ShadowFeverNative.clear();
		feverNative.feverCallbackSS("gcm_connect", "YES");
		feverNative.feverCallbackSS("set_change_idp", "google");
		Host.settle();

		String calls = ShadowFeverNative.calls().toString();
		// Once logged in, a non-empty id must appear; the regex runs over the list's toString.
		assertTrue(calls, calls.matches(".*nativeGCMRegisterd\\(\"[^\"]+\"\\).*"));
		assertTrue(calls, calls.contains("nativeSetChangeIDP(\"google\")"));
	}
}

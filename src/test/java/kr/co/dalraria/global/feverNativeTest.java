/*
 * Drives feverNative's static entry points under Robolectric and checks two things: the values
 * they return directly, and the native callbacks that ShadowFeverNative records. Before each test
 * the game is launched and settled, and the call log is then emptied, so the log holds only what
 * that test caused. Answers that arrive later are read after Host.settle() lets the queued work
 * finish. The stub server is fetched once for the class and provides the HTTP endpoint that the
 * request test posts to.
 */
package kr.co.dalraria.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.InstallationId;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import com.valdaria.weme.SdkTestSupport;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class feverNativeTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkTestSupport.server();
	}

	@Before
	public void launch() throws Exception {
		Host.launch();
		Host.settle();
		// The log is cleared after launch and settle so that startup callbacks never reach the
		// assertions, in particular last().
		ShadowFeverNative.clear();
	}

	@Test
	public void answersDeviceAndAppQueries() {
		assertEquals(InstallationId.getInstallationId(everytown.getContext()), feverNative.feverStringCallbackString("get_uuid"));
		assertEquals(1, feverNative.feverIntCallbackString("get_appversion_code"));
		// The amount is grouped by thousands, so 1234567 comes back as 1,234,567.
		assertEquals("1,234,567", feverNative.feverStringCallbackSS("get_currency_format", "1234567"));
		// The input is one plain char plus a two-unit surrogate pair, so the expected 3 is its
		// UTF-16 length rather than its code point count of 2.
		assertEquals(3, feverNative.feverIntCallbackSS("get_string_length", "a\uD83D\uDE00"));
	}

	@Test
	public void unknownCommandsGiveTheEmptyAnswers() {
		// Unknown commands give the empty answer of their type: "" for string queries, -1 for int
		// queries (also on a null command) and false for boolean callbacks.
		assertEquals("", feverNative.feverStringCallbackString("no_such_command"));
		assertEquals(-1, feverNative.feverIntCallbackString(null));
		assertFalse(feverNative.feverCallbackSS("no_such_command", "1"));
		// get_uuid is answered by the string query above, yet this long-taking boolean entry still
		// gives false for it.
		assertFalse(feverNative.feverCallbackStringL("get_uuid", 1));
	}

	@Test
	public void deviceLoginThenUserInfoReachTheEngine() throws Exception {
		assertTrue(feverNative.feverCallbackSS("device_login", "1"));
		// The registration result arrives asynchronously, so the host must settle before the log
		// is read.
		Host.settle();
		assertTrue(ShadowFeverNative.calls().contains("nativeRegisterResult(true, 0)"));

		feverNative.feverCallbackString("device_userinfo");
		Host.settle();
		// Only the prefix is fixed: for a device login the user id reported to the engine begins
		// with "device.".
		assertTrue(last().startsWith("nativePlatformUserInfo(true, \"device."));
	}

	@Test
	public void requestJniPostsTheBodyAndHandsTheAnswerBack() throws Exception {
		assertTrue(feverNative.feverRequestJNI(StubServer.HTTP_URL + "/game/echo", "7", "{\"a\":1}"));
		Host.settle();
		// The echo endpoint answers with the posted body, so the completion callback carries the
		// same request id "7" and the same JSON.
		assertEquals("nativerequestComplete(\"7\", \"{\"a\":1}\")", last());
	}

	@Test
	public void accountRequestAnswersWithTheAccountNames() throws Exception {
		feverNative.feverCallback(feverNative.HANDLER_GETACCOUNT, 0, "", "");
		Host.settle();
		// With no accounts present in the Robolectric environment, the account answer is an empty
		// string.
		assertEquals("nativesetAccount(\"\")", last());
	}

	private static String last() {
		// Returns the most recent recorded native call; on an empty log, get(-1) throws
		// IndexOutOfBoundsException.
		return ShadowFeverNative.calls().get(ShadowFeverNative.calls().size() - 1);
	}
}

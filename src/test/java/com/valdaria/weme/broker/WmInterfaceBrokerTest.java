/*
 * Tests WmInterfaceBroker, which takes request text naming a uri and its params and answers with
 * text holding an error object (code and desc), the uri and any result fields. requestSync returns
 * its reply directly. requestAsync passes its reply to a callback that appends it to replies, also
 * echoing the requestId, and asyncRequest waits until that reply arrives. Before each test
 * WmCore's static instance is cleared, so tests that need the SDK call start themselves, and the
 * rest see the not-initialized answer.
 */
package com.valdaria.weme.broker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.platformview.PlatformViewJobTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.a.a.d;
import org.a.a.f;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubengine.Host;
import stubserver.StubServer;

/** The JSON broker: requests in, replies out, through WmInterfaceBroker and the SDK started against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WmInterfaceBrokerTest {
	private Activity activity;
	/**
	 * The callback appends to this list while the test thread polls it, so it is a list that
	 * tolerates concurrent access.
	 */
	private final List<String> replies = new CopyOnWriteArrayList<String>();
	/**
	 * Each async reply text is appended; asyncRequest clears the list first, so index 0 is the
	 * reply to the request just sent.
	 */
	private final WmInterfaceBroker.WmInterfaceBrokerCallback callback = replies::add;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The sandbox keeps static state between test classes; each test starts with the SDK not started.
		Field instance = WmCore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field is what lets requestsBeforeStartAnswerNotInitialized get
		// 0x1000000E even when it runs after a test that called start.
		instance.set(null, null);
	}

	/**
	 * Reads error.code as a long, whatever Number type the reply holds; the tests treat 0 as
	 * success.
	 */
	private static long code(d reply) {
		return ((Number) ((Map<?, ?>) reply.get("error")).get("code")).longValue();
	}

	/**
	 * params must already be JSON text, because it is pasted into the request as it is.
	 */
	private d sync(String uri, String params) {
		return (d) f.a(WmInterfaceBroker.requestSync(activity, "{\"uri\":\"" + uri + "\",\"params\":" + params + "}"));
	}

	private d async(String uri, String params) throws Exception {
		// The requestId is the uri plus "#1", so the tests can check that the reply echoes it.
		return asyncRequest("{\"uri\":\"" + uri + "\",\"params\":" + params + ",\"requestId\":\"" + uri + "#1\"}");
	}

	/** Sends the request and runs the main looper until the one reply has come. */
	private d asyncRequest(String request) throws Exception {
		replies.clear();
		WmInterfaceBroker.requestAsync(activity, request, callback);
		SdkTestSupport.awaitTrue(() -> !replies.isEmpty());
		// Exactly one reply is expected; a second callback for the same request would fail here.
		assertEquals(1, replies.size());
		return (d) f.a(replies.get(0));
	}

	@Test
	public void unknownUriAndMalformedRequestGetTheBrokersErrors() throws Exception {
		d reply = sync("No.such", "{}");
		// An unknown uri gets 0x10000003, and the desc is "not supported interface: " followed by
		// the uri.
		assertEquals(0x10000003L, code(reply));
		assertEquals("No.such", reply.get("uri"));
		assertEquals("not supported interface: No.such", ((Map<?, ?>) reply.get("error")).get("desc"));
		// Text that is not JSON gets 0x10000007 instead of the unknown-interface code.
		assertEquals(0x10000007L, code((d) f.a(WmInterfaceBroker.requestSync(activity, "not json"))));

		reply = async("No.such", "{}");
		assertEquals(0x10000003L, code(reply));
		assertEquals("No.such#1", reply.get("requestId"));
		// A JSON array is not a request object, so it also gets 0x10000007, and with no uri to
		// echo, the uri field comes back empty.
		reply = asyncRequest("[1,2]");
		assertEquals(0x10000007L, code(reply));
		assertEquals("", reply.get("uri"));
	}

	@Test
	public void requestsBeforeStartAnswerNotInitialized() throws Exception {
		d reply = sync("WmCore.isAuthorized", "{}");
		// Before start a sync query answers 0x1000000E and leaves out its result field.
		assertEquals(0x1000000EL, code(reply));
		assertNull(reply.get("authorized"));

		reply = async("WmCore.login", "{\"authData\":{}}");
		assertEquals(0x1000000EL, code(reply));
		assertEquals("WmCore.login", reply.get("uri"));
		assertEquals("WmCore.login#1", reply.get("requestId"));

		assertEquals(0x1000000EL, code(sync("WmCore.getLanguageCode", "{}")));
		// Each device-auth job gets the same not-initialized code, even with empty params.
		for (String uri : new String[] {"WmDeviceAuth.requestDeviceChangeWithKey", "WmDeviceAuth.requestDeviceChangeKey",
				"WmDeviceAuth.requestDeviceChangeSendMail", "WmDeviceAuth.requestDeviceLink"}) {
			// The uri is the assertion message, so a failure names the job that answered
			// differently.
			assertEquals(uri, 0x1000000EL, code(async(uri, "{}")));
		}
	}

	@Test
	public void syncQueriesAnswerFromTheStartedSdk() throws Exception {
		SdkTestSupport.start(false);
		assertEquals(Boolean.FALSE, sync("WmCore.isAuthorized", "{}").get("authorized"));
		assertEquals(Boolean.FALSE, sync("WmDeviceAuth.isDeviceLogin", "{}").get("deviceLogin"));
		assertNotNull(sync("WmCore.getSdkVersion", "{}").get("sdkVersion"));
		assertEquals(WmSystem.getDeviceKey(activity), sync("WmSystem.getDeviceKey", "{}").get("deviceKey"));

		// Agreement starts as needed and unchecked; setAgreement true answers 0, and
		// checkAgreement then reads true.
		assertEquals(Boolean.TRUE, sync("WmPlatformView.needAgreement", "{}").get("agreement"));
		assertEquals(Boolean.FALSE, sync("WmPlatformView.checkAgreement", "{}").get("agreement"));
		assertEquals(0L, code(sync("WmPlatformView.setAgreement", "{\"agreement\":true}")));
		assertEquals(Boolean.TRUE, sync("WmPlatformView.checkAgreement", "{}").get("agreement"));

		// Each close call answers 0 even though no view has been opened in this test.
		for (String close : new String[] {"WmOAuth.closeView", "WmPlatformView.closeTermsView", "WmPlatformView.closePlatformView",
				"WmPlatformView.closeWebView", "WmPlatformView.closeCouponView", "WmPlatformView.closeQuestView",
				"WmPlatformView.closeViews", "WmPlatformBrowser.closeSimpleBrowser", "WmPlatformBrowser.closeBrowsers"}) {
			assertEquals(close, 0L, code(sync(close, "{}")));
		}
	}

	@Test
	public void deviceLoginThenLoginThenLogout() throws Exception {
		SdkTestSupport.start(false);
		d device = async("WmDeviceAuth.loginDevice", "{}");
		assertEquals(0L, code(device));
		// The device job's reply carries the auth data, which goes straight into the login
		// request's params.
		d authData = (d) device.get("authData");
		assertEquals("device", authData.get("authProvider"));

		d login = async("WmCore.login", "{\"authData\":" + authData.a() + "}");
		assertEquals(0L, code(login));
		// The playerInfo in the login reply matches the key that WmCore now holds.
		assertEquals(WmCore.getInstance().getPlayerKey(), ((Map<?, ?>) login.get("playerInfo")).get("playerKey"));
		assertEquals(Boolean.TRUE, sync("WmCore.isAuthorized", "{}").get("authorized"));
		assertEquals(Boolean.TRUE, sync("WmDeviceAuth.isDeviceLogin", "{}").get("deviceLogin"));

		assertEquals(0L, code(async("WmCore.logout", "{}")));
		assertEquals(Boolean.FALSE, sync("WmCore.isAuthorized", "{}").get("authorized"));
	}

	@Test
	public void deviceChangeKeyTakesANumericExpireSecond() throws Exception {
		SdkTestSupport.start(false);
		SdkTestSupport.loginDevice();
		// expireSecond is sent as a JSON number.
		d reply = async("WmDeviceAuth.requestDeviceChangeKey", "{\"expireSecond\":60}");

		assertEquals(0L, code(reply));
		assertNotNull(reply.get("deviceChangeKey"));
		// expireTime is an absolute time in milliseconds: with 60 seconds it must land more than
		// 50000 and at most 60000 ms after now, leaving room for the round trip.
		long left = ((Number) reply.get("expireTime")).longValue() - System.currentTimeMillis();
		assertTrue(String.valueOf(left), left > 50000 && left <= 60000);
	}

	@Test
	public void pushAllowIsSetAndReadBack() throws Exception {
		SdkTestSupport.start(false);
		SdkTestSupport.loginDevice();

		assertEquals(0L, code(async("WmPushService.requestAllowPushMessage", "{\"allow\":false}")));
		// allow false reaches the server as notification N and reads back as allow false.
		assertEquals("N", ((Map<?, ?>) SdkTestSupport.server().lastFrame("push/2.1/allow").get(2)).get("notification"));
		assertEquals(Boolean.FALSE, sync("WmPushService.isAllowPushMessage", "{}").get("allow"));
		assertNotNull(sync("WmPushService.isAllowPushAtNight", "{}").get("allow"));
		assertNotNull(sync("WmPushService.isAllowPushAdvertisement", "{}").get("allow"));
	}

	@Test
	public void getPromotionAnswersWithThePromotionMap() throws Exception {
		// The promotion is added before start; its id must appear in the reply's promotion text as
		// "Promotion " followed by the id.
		long id = SdkTestSupport.server().addPromotion("band", "market");
		SdkTestSupport.start(false);
		SdkTestSupport.loginDevice();
		d reply = async("WmPromotion.getPromotion", "{}");

		assertEquals(0L, code(reply));
		assertTrue(String.valueOf(reply.get("promotion")), reply.get("promotion").toString().contains("Promotion " + id));
	}

	@Test
	public void wemeLoginOpensItsDialogAndAnswersWithTheAuthData() throws Exception {
		SdkTestSupport.start(false);
		replies.clear();
		WmInterfaceBroker.requestAsync(activity, "{\"uri\":\"WmOAuth.loginWeme\",\"params\":{\"clientId\":\"c\",\"clientSecret\":\"s\"},\"requestId\":\"w\"}", callback);
		// The dialog's WebView has loaded the weme authorize page on the server.
		WebView webView = PlatformViewJobTest.shownWebView();
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(StubServer.HTTP_URL + "/oauth/weme/authorize?"));
		// Host.follow plays the redirect into the WebView, which ends the login and produces the
		// one reply.
		assertTrue(Host.follow(webView));
		SdkTestSupport.awaitTrue(() -> !replies.isEmpty());

		d reply = (d) f.a(replies.get(0));
		assertEquals(0L, code(reply));
		assertEquals("weme", ((Map<?, ?>) reply.get("authData")).get("authProvider"));
	}

	@Test
	public void wemeLoginWithAnOrientationStartsTheLoginActivity() throws Exception {
		SdkTestSupport.start(false);
		replies.clear();
		// With displayOrientation set, the login starts a separate activity instead of showing a
		// dialog.
		WmInterfaceBroker.requestAsync(activity, "{\"uri\":\"WmOAuth.loginWeme\",\"params\":{\"clientId\":\"c\",\"clientSecret\":\"s\",\"displayOrientation\":\"Portrait\"},\"requestId\":\"w\"}", callback);
		Intent started = SdkTestSupport.awaitLoginActivity(activity);
		// Portrait travels as SCREEN_ORIENTATION_PORTRAIT in the Orientation extra, and the
		// provider as AuthProvider.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, started.getIntExtra("Orientation", -1));
		assertEquals("weme", started.getStringExtra("AuthProvider"));

		// The login activity gives up: the broker answers with its result code and no auth data.
		WmCore.onActivityResult(WmOAuth.REQUEST_CODE, Activity.RESULT_FIRST_USER, null);
		SdkTestSupport.awaitTrue(() -> !replies.isEmpty());
		d reply = (d) f.a(replies.get(0));
		// The reply's error code is the activity's result code, RESULT_FIRST_USER.
		assertEquals((long) Activity.RESULT_FIRST_USER, code(reply));
		assertNull(reply.get("authData"));
	}

	@Test
	public void showPlatformViewOpensTheViewAndAnswersWhenItCloses() throws Exception {
		SdkTestSupport.start(false);
		SdkTestSupport.loginDevice();
		replies.clear();
		// additionalParams end up as query parameters of the platform view's URL, here
		// menu=friends.
		WmInterfaceBroker.requestAsync(activity, "{\"uri\":\"WmPlatformView.showPlatformView\",\"params\":{\"additionalParams\":{\"menu\":\"friends\"}},\"requestId\":\"p\"}", callback);
		Uri url = Uri.parse(shadowOf(PlatformViewJobTest.shownWebView()).getLastLoadedUrl());
		assertEquals(StubServer.HTTP_URL + "/web/platform", url.toString().substring(0, url.toString().indexOf('?')));
		assertEquals("friends", url.getQueryParameter("menu"));
		// No reply yet: showPlatformView answers only when the view closes.
		assertTrue(replies.isEmpty());

		assertEquals(0L, code(sync("WmPlatformView.closePlatformView", "{}")));
		// The main looper is run so that the close can deliver the pending reply to request p.
		ShadowLooper.idleMainLooper();
		assertEquals(1, replies.size());
		assertEquals("p", ((d) f.a(replies.get(0))).get("requestId"));
	}
}

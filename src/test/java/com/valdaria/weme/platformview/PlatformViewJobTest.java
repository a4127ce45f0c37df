/*
 * Checks that the platform web views and browsers open in a dialog at URLs built from the SDK
 * settings and the logged-in player, and that reaching a view's return URL ends it. Each test
 * starts with a started SDK and a new activity. shownWebView idles the main looper, takes the
 * latest Robolectric dialog and searches its view tree depth-first for the WebView, whose shadow
 * records the last loaded URL. Return URLs are imitated by calling the WebViewClient's
 * shouldOverrideUrlLoading directly. Callback results come back through AtomicReference holders
 * that SdkTestSupport.await waits on.
 */
package com.valdaria.weme.platformview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformBrowser;
import com.valdaria.weme.WmPlatformView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The platform views and browsers, opened with URLs made from the settings and the player, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformViewJobTest {
	/**
	 * Base URL of the StubServer; every expected page URL is this prefix plus a path.
	 */
	private static final String H = StubServer.HTTP_URL;

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one begins with a started SDK and a fresh activity to
		// host the dialogs.
		SdkTestSupport.start(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The WebView of the dialog shown last. */
	public static WebView shownWebView() {
		// Idling first lets a dialog posted by the show call appear before it is looked up.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog is no longer showing, so the WebView of a dismissed
		// dialog is not returned.
		assertTrue(dialog.isShowing());
		return find(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the view itself if it is a WebView, else the first match
	 * among its children in order, or null when the subtree has none. A view that is not a
	 * ViewGroup ends the loop at once, because the instanceof check is part of the loop condition.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Parses the shown WebView's last loaded URL so that tests can read single query parameters.
	 */
	private static Uri loaded() {
		return Uri.parse(shadowOf(shownWebView()).getLastLoadedUrl());
	}

	/** The URL opened carries the player's parameters (and the caller's). */
	private static void assertPlayerPage(String page, Uri url) {
		WmCore core = WmCore.getInstance();
		// Compares everything before the first '?', so the URL must have a query; without one,
		// indexOf returns -1 and substring throws.
		assertEquals(H + page, url.toString().substring(0, url.toString().indexOf('?')));
		assertEquals(core.getPlayerKey(), url.getQueryParameter("playerKey"));
		// G1, 'device' and 'en' follow from the test setup and the device login; playerKey and
		// accessToken are compared with WmCore's live values instead of literals.
		assertEquals("G1", url.getQueryParameter("gameId"));
		assertEquals("device", url.getQueryParameter("idp"));
		assertEquals(core.getIdpId(), url.getQueryParameter("accessToken"));
		assertEquals("en", url.getQueryParameter("lang"));
	}

	@Test
	public void agreementReturnUrlSetsTheAgreement() throws Exception {
		AtomicReference<Object[]> answer = new AtomicReference<Object[]>();
		// The callback packs agreement and error into one array, so a single AtomicReference
		// carries both to the waiting test.
		WmPlatformView.showAgreementView(activity, (agreement, error) -> answer.set(new Object[] {agreement, error}));
		WebView webView = shownWebView();
		assertEquals(H + "/web/policy/agree?returnurl=http://www.sdk-vendor.example/sdk/", shadowOf(webView).getLastLoadedUrl());
		// Until the return URL is reached, the agreement is still false.
		assertFalse(WmPlatformView.getAgreement());

		// Calling shouldOverrideUrlLoading by hand imitates the page navigating to the return URL,
		// here with two flag parameters appended.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.sdk-vendor.example/sdk/?atNightYn=N&advertisementYn=Y");
		assertEquals(Boolean.TRUE, SdkTestSupport.await(answer)[0]);
		assertTrue(((WmError) answer.get()[1]).isSuccess());
		assertTrue(WmPlatformView.getAgreement());
	}

	@Test
	public void termsViewEndsAtItsReturnUrl() throws Exception {
		AtomicReference<WmError> answer = new AtomicReference<WmError>();
		WmPlatformView.showTermsView(activity, answer::set);
		WebView webView = shownWebView();
		assertEquals(H + "/web/policy/view?returnurl=http://www.platform.example/sdk", shadowOf(webView).getLastLoadedUrl());

		// A URL that starts with the return URL but carries a query still counts as the end, and
		// the dialog is expected to be dismissed as well.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.platform.example/sdk?done=1");
		assertTrue(SdkTestSupport.await(answer).isSuccess());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void playerViewsOpenWithThePlayersParameters() throws Exception {
		// Player pages need a logged-in player, so a device login comes first.
		SdkTestSupport.loginDevice();
		WmPlatformView.WmWebViewCallback ignored = error -> { };

		// Caller parameters are added next to the player's own: menu=friends must appear alongside
		// playerKey and the rest.
		WmPlatformView.showPlatformView(activity, Collections.singletonMap("menu", "friends"), ignored);
		Uri platform = loaded();
		assertPlayerPage("/web/platform", platform);
		assertEquals("friends", platform.getQueryParameter("menu"));
		// A null extra-parameter map is accepted and leaves only the player's parameters.
		WmPlatformView.showCouponView(activity, null, ignored);
		assertPlayerPage("/web/coupon", loaded());
		WmPlatformView.showQuestView(activity, null, ignored);
		assertPlayerPage("/web/quest", loaded());
		// showWebView loads the given URL unchanged, with no player parameters appended.
		WmPlatformView.showWebView(activity, H + "/web/event?id=3", ignored);
		assertEquals(H + "/web/event?id=3", loaded().toString());
	}

	@Test
	public void browsersOpenTheGivenPageOrTheNoticeAndHelpCenterOfThePlayer() throws Exception {
		SdkTestSupport.loginDevice();
		AtomicReference<WmError> closed = new AtomicReference<WmError>();

		// The simple browser appends the map as a query, so the page plus {a=1} gives
		// /web/page?a=1.
		WmPlatformBrowser.showSimpleBrowser(activity, false, H + "/web/page", Collections.singletonMap("a", "1"), closed::set);
		assertEquals(H + "/web/page?a=1", loaded().toString());
		// Closing from outside still fires the close callback with success.
		WmPlatformBrowser.closeSimpleBrowser();
		assertTrue(SdkTestSupport.await(closed).isSuccess());
		WmPlatformBrowser.WmBrowserCallback ignored = error -> { };
		WmPlatformBrowser.showNotice(activity, null, ignored);
		assertPlayerPage("/web/notice", loaded());
		WmPlatformBrowser.showCustomerServiceCenter(activity, Collections.singletonMap("topic", "billing"), ignored);
		Uri cs = loaded();
		assertPlayerPage("/web/cs", cs);
		assertEquals("billing", cs.getQueryParameter("topic"));
	}
}

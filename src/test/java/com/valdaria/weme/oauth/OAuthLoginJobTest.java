/*
 * Runs each WmOAuth login against the StubServer. A login shows a dialog whose tagged WebView
 * loads the provider's authorize page, and Host.follow plays the provider's redirect into it. The
 * callback then receives a WmError and a WmAuthData, and redirect checks that the result is a
 * success and the dialog has closed. setUp starts the SDK and builds a new activity for every
 * test. Line with an orientation goes through LoginActivity and back via WmCore.onActivityResult.
 * Twitter's fixed endpoints are caught with a ProxySelector.
 */
package com.valdaria.weme.oauth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmOAuth;
import com.valdaria.weme.auth.AuthDataConstants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubengine.Host;
import stubserver.StubServer;

/** Each OAuth login dialog against the server stand-in: shown, the provider's redirect played in, the auth data handed on. */
@RunWith(RobolectricTestRunner.class)
public class OAuthLoginJobTest {
	/**
	 * The server's base URL; the authorize paths and callback URLs are built on it.
	 */
	private static final String H = StubServer.HTTP_URL;

	private Activity activity;
	/**
	 * Holds the last callback's result and auth data as one array, so await can return both.
	 */
	private final AtomicReference<Object[]> login = new AtomicReference<Object[]>();
	private final WmOAuth.WmOAuthLoginCallback callback = (result, authData) -> login.set(new Object[] {result, authData});

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.start(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The shown login dialog's WebView, which has loaded the provider's authorize page. */
	private static WebView shownWebView(String authorizePath) {
		// The main looper is run before looking up the latest dialog, so the dialog has been shown
		// by then.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The WebView is found by its tag wemesdk_dialog_webview, without depending on the
		// dialog's layout.
		WebView webView = (WebView) dialog.getWindow().getDecorView().findViewWithTag("wemesdk_dialog_webview");
		// The loaded URL is the assertion message, so a failure shows where the WebView went.
		assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(H + authorizePath + "?"));
		return webView;
	}

	private WmAuthData redirect(WebView webView) throws Exception {
		assertTrue(Host.follow(webView));
		Object[] result = SdkTestSupport.await(login);
		assertTrue(String.valueOf(result[0]), ((WmError) result[0]).isSuccess());
		// The main looper is run before checking that the dialog has closed after the callback.
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return (WmAuthData) result[1];
	}

	@Test
	public void wemeLoginReadsTheTokenFromTheRedirectFragment() throws Exception {
		WmOAuth.loginWeme(activity, "weme-client", "weme-secret", callback);
		WmAuthData authData = redirect(shownWebView("/oauth/weme/authorize"));

		assertEquals("weme", authData.getAuthProvider());
		// The member number and the access token must both come back in the auth data.
		assertNotNull(authData.getAuthData(AuthDataConstants.Weme.MEMBER_NUMBER));
		assertNotNull(authData.getAuthData(AuthDataConstants.Weme.ACCESS_TOKEN));
	}

	@Test
	public void facebookLoginLooksUpTheUserOfTheToken() throws Exception {
		WmOAuth.loginFacebook(activity, "fb-app", H + "/oauth/facebook/callback", null, callback);
		WmAuthData authData = redirect(shownWebView("/oauth/facebook/authorize"));

		assertEquals("facebook", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.Facebook.USER_ID));
		// Exactly one user-info lookup is made with the token, asking only for the id field.
		assertEquals(1, SdkTestSupport.server().count("GET /oauth/facebook/userinfo?fields=id&access_token="));
	}

	@Test
	public void googleLoginTradesTheCodeForATokenAndTheUser() throws Exception {
		WmOAuth.loginGoogle(activity, "g-client", "g-secret", null, callback);
		WmAuthData authData = redirect(shownWebView("/oauth/google/authorize"));

		assertEquals("google", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.Google.USER_ID));
		// Both the user id and a refresh token must be present.
		assertNotNull(authData.getAuthData(AuthDataConstants.Google.REFRESH_TOKEN));
	}

	@Test
	public void naverLoginReadsTheUserFromTheXmlReply() throws Exception {
		WmOAuth.loginNaver(activity, "n-client", "n-secret", H + "/oauth/naver/callback", callback);
		WmAuthData authData = redirect(shownWebView("/oauth/naver/authorize"));

		assertEquals("naver", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.Naver.USER_ID));
	}

	@Test
	public void naverLoginClosedWhileTheTokenIsFetchedAnswersTheCancelAlone() throws Exception {
		List<WmError> results = new CopyOnWriteArrayList<WmError>();
		WmOAuth.loginNaver(activity, "n-client", "n-secret", H + "/oauth/naver/callback", (result, authData) -> results.add(result));
		assertTrue(Host.follow(shownWebView("/oauth/naver/authorize")));
		// The view is closed right after the redirect, while the token is still being fetched.
		WmOAuth.closeView();

		StubServer server = SdkTestSupport.server();
		// Waits until the flow reaches the user-info call, so the close came in mid-flight and the
		// flow still ran on.
		SdkTestSupport.awaitTrue(() -> server.count("GET /oauth/naver/userinfo") > 0);
		// Runs the main looper for about half a second (50 × 10 ms), so a late second callback
		// would arrive before the results are counted.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Only the cancel is answered; the finished fetch must not add a second result.
		assertEquals(1, results.size());
		assertEquals(WmErrorCode.WM_ERR_USER_CANCELED, results.get(0).getCode());
	}

	@Test
	public void weiboLoginTradesTheCodeAndLooksUpTheUser() throws Exception {
		WmOAuth.loginWeibo(activity, "wb-key", "wb-secret", null, callback);
		WmAuthData authData = redirect(shownWebView("/oauth/weibo/authorize"));

		assertEquals("weibo", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.Weibo.USER_ID));
	}

	@Test
	public void yahooJapanLoginKeepsTheIdTokenAndNonce() throws Exception {
		WmOAuth.loginYahooJp(activity, "y-client", null, callback);
		WmAuthData authData = redirect(shownWebView("/oauth/yahoojp/authorize"));

		assertEquals("yahoojp", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.YahooJapan.USER_ID));
		assertNotNull(authData.getAuthData(AuthDataConstants.YahooJapan.ID_TOKEN));
		// The nonce equals the gate settings' timestamp in milliseconds, written as text.
		assertEquals(String.valueOf(WmCore.getInstance().getGateInfo().getSetting().getTimestamp().getTime()),
				authData.getAuthData(AuthDataConstants.YahooJapan.NONCE));
	}

	@Test
	public void lineLoginInTheOrientedActivityComesBackThroughOnActivityResult() throws Exception {
		WmOAuth.loginLine(activity, WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE,
				"line-channel", "line-secret", H + "/oauth/line/callback", callback);
		// With an orientation no dialog is shown here; the started intent is built into a real
		// LoginActivity next.
		Intent started = SdkTestSupport.awaitLoginActivity(activity);

		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		// LANDSCAPE becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, loginActivity.getRequestedOrientation());
		assertTrue(Host.follow(shownWebView("/oauth/line/authorize")));
		// LoginActivity finishes after the redirect; its result code and intent are then passed to
		// WmCore.onActivityResult, which completes the callback.
		SdkTestSupport.awaitTrue(loginActivity::isFinishing);
		WmCore.onActivityResult(WmOAuth.REQUEST_CODE, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());

		Object[] result = SdkTestSupport.await(login);
		assertTrue(String.valueOf(result[0]), ((WmError) result[0]).isSuccess());
		WmAuthData authData = (WmAuthData) result[1];
		assertEquals("line", authData.getAuthProvider());
		assertNotNull(authData.getAuthData(AuthDataConstants.Line.USER_ID));
		// The channel id given to loginLine comes back as the Line client id.
		assertEquals("line-channel", authData.getAuthData(AuthDataConstants.Line.CLIENT_ID));
	}

	@Test
	public void twitterLoginAsksScribeForARequestToken() throws Exception {
		// Scribe's Twitter endpoints are fixed: the request-token call is caught before it leaves the machine.
		final AtomicReference<URI> asked = new AtomicReference<URI>();
		// Saved so that the finally block can restore it; the default selector is global and would
		// otherwise stay replaced for every later test.
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every host but Twitter's goes direct, so calls to the StubServer keep working.
				if (!"api.twitter.com".equals(uri.getHost())) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}
				// compareAndSet keeps only the first Twitter URI that was asked for.
				asked.compareAndSet(null, uri);
				// A proxy on port 9 of the server's host refuses the connection, so the request
				// never leaves for Twitter.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StubServer.HOST, 9)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			WmOAuth.loginTwitter(activity, "tw-key", "tw-secret", H + "/oauth/twitter/callback", callback);
			ShadowLooper.idleMainLooper();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Waits up to about five seconds (500 × 10 ms) for the selector to see the Twitter
			// request.
			for (int i = 0; i < 500 && asked.get() == null; i++) {
				Thread.sleep(10);
			}
			// the refused request ends the login with an error
			assertFalse(((WmError) SdkTestSupport.await(login)[0]).isSuccess());
			ShadowLooper.idleMainLooper();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			ProxySelector.setDefault(system);
		}
		// Scribe asked for the request token at Twitter's fixed endpoint.
		assertEquals("https://api.twitter.com/oauth/request_token", asked.get().toString());
	}
}

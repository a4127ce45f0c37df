/*
 * Drives the WebViewClient of a shown platform web view directly with shouldOverrideUrlLoading and
 * checks what the page and the activity receive. setUp starts the SDK, shows a page from
 * StubServer and captures the view and its client. follow then waits for the view's last loaded
 * URL to change, which is how a handler's javascript answer becomes visible. Links answered with
 * javascript are read from the view, while links routed to other apps are read as the next intent
 * the activity started.
 */
package com.valdaria.weme.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmPlatformView;
import com.valdaria.weme.platformview.PlatformViewJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Links followed inside a platform page: the web-app protocol answered with javascript callbacks, other links routed out. */
@RunWith(RobolectricTestRunner.class)
public class WebAppProtocolJobTest {
	private Activity activity;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.start(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WmPlatformView.showWebView(activity, StubServer.HTTP_URL + "/web/event", error -> { });
		webView = PlatformViewJobTest.shownWebView();
		client = shadowOf(webView).getWebViewClient();
	}

	/** Follows the link in the page and returns the javascript the page is given back. */
	private String follow(String url) throws InterruptedException {
		// The URL is captured before the click so the wait below can see the javascript load that
		// follows; an answer identical to the previous URL would not be detected.
		String before = shadowOf(webView).getLastLoadedUrl();
		assertTrue(client.shouldOverrideUrlLoading(webView, url));
		SdkTestSupport.awaitTrue(() -> !before.equals(shadowOf(webView).getLastLoadedUrl()));
		return shadowOf(webView).getLastLoadedUrl();
	}

	/**
	 * Each call takes one intent off the shadow's queue, so calls to started must follow the order
	 * in which the links were followed.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void platformViewMailAndOutLinkOpenTheirAppsAndAnswer() throws Exception {
		assertEquals("javascript:mailed(0)", follow("platformview://mailto?receiveMail=help@example.com&content=It%20broke&callback=mailed"));
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The body holds the decoded content followed by two encoded newlines and a game line;
		// only this prefix is compared, so whatever follows the game name is not checked.
		assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:help@example.com?subject=&body=It%20broke%0A%0AGame%3A%20G1%0A"));

		assertEquals("javascript:opened(0)", follow("platformview://outlink?url=http%3A%2F%2Fexample.com%2Fnews&callback=opened"));
		assertEquals(Uri.parse("http://example.com/news"), started().getData());
	}

	@Test
	public void webAppHandlersAnswerWithTheirResults() throws Exception {
		// A ResolveInfo for the activity's own package is registered for the mygame scheme only,
		// so the answer array [true,false] follows the order of urlScheme1 and urlScheme2.
		ResolveInfo self = new ResolveInfo();
		self.activityInfo = new android.content.pm.ActivityInfo();
		self.activityInfo.packageName = activity.getPackageName();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://")), self);
		assertEquals("javascript:apps(0,[true,false])",
				follow("webapp://checkAppInstalled?numOfApps=2&urlScheme1=mygame&urlScheme2=other&callback=apps"));

		assertEquals("javascript:market(0)", follow("webapp://launchMarket?marketUrl=market%3A%2F%2Fdetails%3Fid%3Dx.y&callback=market"));
		assertEquals(Uri.parse("market://details?id=x.y"), started().getData());

		// the alert waits for the user's choice
		String before = shadowOf(webView).getLastLoadedUrl();
		client.shouldOverrideUrlLoading(webView, "webapp://alert?message=Sure&numOfButtons=2&button1=No&button2=Yes&callback=chosen");
		SdkTestSupport.awaitTrue(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SdkTestSupport.awaitTrue(() -> !before.equals(shadowOf(webView).getLastLoadedUrl()));
		assertEquals("javascript:chosen(0,1)", shadowOf(webView).getLastLoadedUrl());

		// an alert without buttons is answered when the user cancels it
		client.shouldOverrideUrlLoading(webView, "webapp://alert?message=Note&numOfButtons=0&callback=noted");
		// Waiting for isShowing makes sure the new buttonless alert is the one found, since
		// getLatestAlertDialog may still return the previous, dismissed alert.
		SdkTestSupport.awaitTrue(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Back cancels the alert, and the answer then carries no choice argument.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		// Waiting for the noted prefix rather than for any change of URL keeps the earlier chosen
		// answer from satisfying the wait.
		SdkTestSupport.awaitTrue(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:noted("));
		assertEquals("javascript:noted(0)", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void otherLinksAreRoutedOut() throws Exception {
		// Each of these schemes becomes an ACTION_VIEW intent that carries the URL unchanged.
		for (String url : new String[] {"mailto:a@example.com", "tel:0123", "market://details?id=x.y"}) {
			assertTrue(client.shouldOverrideUrlLoading(webView, url));
			Intent intent = started();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		// An http page on the same server is loaded in the view itself rather than started as an
		// activity.
		String page = StubServer.HTTP_URL + "/web/next";
		assertTrue(client.shouldOverrideUrlLoading(webView, page));
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());

		// an intent link for an app that is not there goes to its market page
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new android.content.pm.ActivityInfo();
		market.activityInfo.packageName = "market.app";
		Intent marketPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.scan"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(marketPage, market);
		// Both intent link forms, a bare package token or package=, lead to the market page for
		// com.example.scan.
		assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;com.example.scan;end;"));
		assertEquals(marketPage.getData(), started().getData());
		assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"));
		assertEquals(marketPage.getData(), started().getData());
		// with no market app either, the link is still taken
		assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;package=com.example.none;end;"));
	}
}

/*
 * Checks the social-platform commands the engine sends through feverNative: posts, invites,
 * messages, friend lists, several providers' logins and logouts, account switching, app events,
 * and the promotion and board dialogs. Most checks go through run(), which clears the log, calls
 * the entry point matching the argument count, settles the host and returns what reached the
 * engine. Login state lives in WmCore and on the shared server, so later steps depend on earlier
 * logins within a test, and the account-switching test restores ownership for the others.
 */
package kr.co.dalraria.global.weme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AppEventsLogger;
import com.facebook.Session;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.oauth.LoginActivity;
import com.valdaria.weme.platformview.PlatformWebViewDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.everytown.everytown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubengine.Host;
import stubengine.ShadowFeverNative;

/** WemeManager's platform, Facebook and OAuth jobs as the engine starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WemeManagerPlatformJobTest {
	/**
	 * The launched activity, used for its cache dir and to read the next activity it started.
	 */
	private everytown game;

	@Before
	public void launch() throws Exception {
		game = Host.launch();
		Host.settle();
		ShadowFeverNative.clear();
	}

	/**
	 * Chooses the entry point by argument count: 0, 1, 3 or 4 values. Two values fall to the last
	 * branch, which reads values[2] and throws, so two-argument commands such as facebook_post are
	 * called directly.
	 */
	private static List<String> run(String command, String... values) throws Exception {
		ShadowFeverNative.clear();
		if (values.length == 0) {
			feverNative.feverCallbackString(command);
		} else if (values.length == 1) {
			feverNative.feverCallbackSS(command, values[0]);
		} else if (values.length == 3) {
			feverNative.feverCallbackSSSS(command, values[0], values[1], values[2]);
		} else {
			feverNative.feverCallbackSSSSS(command, values[0], values[1], values[2], values[3]);
		}
		Host.settle();
		return ShadowFeverNative.calls();
	}

	@Test
	public void facebookDialogsPostsAndFriendListAnswerTheEngine() throws Exception {
		run("facebook_login", "1");
		// The picture to post is a 4x4 PNG written to the cache dir, after a Facebook login.
		File picture = new File(game.getCacheDir(), "post.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowFeverNative.clear();
		feverNative.feverCallbackSSS("facebook_post", picture.getPath(), "my town");
		Host.settle();
		// Exactly one callback must reach the engine, with nothing else queued.
		assertEquals("[nativePlatformPostWithImageResult(true, 0)]", ShadowFeverNative.calls().toString());
		assertEquals("[nativeInviteResult(true)]", run("facebook_invite_dialog", "play with me").toString());
		assertEquals("[nativePlatformSendInviteMessageResult(true, 0)]", run("facebook_send_invite_message", "hi", "http://x", "123").toString());
		assertEquals("[nativePlatformSendMessageResult(true, 0)]", run("facebook_send_message", "hi", "http://x", "123.456").toString());
		// Only the prefix is checked, since the friend list payload follows it.
		assertTrue(run("facebook_friendlist", "x").get(0).startsWith("nativePlatformFriendList(true, "));
		assertEquals("[nativeInviteResult(true)]", run("invite_facebook", "cap", "desc", "http://l", "http://img").toString());
	}

	@Test
	public void facebookLoginUserInfoTokenLogoutAndUnregister() throws Exception {
		run("device_login", "1");
		assertTrue(run("facebook_login", "1").contains("nativeRegisterResult(true, 0)"));
		// While logged in, the token query returns the active Facebook session's token; after
		// logout it returns "".
		assertEquals(Session.getActiveSession().getAccessToken(), feverNative.feverStringCallbackString("facebook_auth_token"));
		assertTrue(run("facebook_userinfo").contains("nativePlatformUserInfo(true, \"" + WmCore.getInstance().getPlayerKey() + "\", true)"));
		assertTrue(run("facebook_logout").contains("nativeLogoutResult(true, 0)"));
		assertEquals("", feverNative.feverStringCallbackString("facebook_auth_token"));
		// After logout, the friend list command reaches the engine with nothing.
		assertEquals("[]", run("facebook_friendlist", "x").toString());

		// Both logins are repeated so that unregister has a linked account to remove.
		run("device_login", "1");
		run("facebook_login", "1");
		assertTrue(run("facebook_unregister").contains("nativeUnRegisterResult(true, 0)"));
		assertFalse(WmCore.getInstance().isAuthorized());
	}

	@Test
	public void stateChangeAuthSwitchesToThePlayerTheFacebookAccountBelongsTo() throws Exception {
		run("device_login", "1");
		String owner = WmCore.getInstance().getPlayerKey();
		run("facebook_login", "1");
		// A new android id gives a second player. That player's Facebook login finds the account
		// owned by the first player and asks the engine about the owner's key.
		SdkTestSupport.setAndroidId("another-device");
		run("device_login", "1");
		String current = WmCore.getInstance().getPlayerKey();
		assertTrue(run("facebook_login", "1").contains("nativeRequestAuthUsersInfo(\"" + owner + "\")"));

		// With "N", the auth change moves WmCore to the owner's player.
		assertTrue(run("state_change_auth", "N").contains("nativeRegisterResult(true, 0)"));
		assertEquals(owner, WmCore.getInstance().getPlayerKey());

		// the first-account change (a Google login's, when its IdP changed) goes back to the first entry
		ShadowFeverNative.clear();
		WemeManager.getInstance().changeAuthFirst();
		Host.settle();
		assertTrue(ShadowFeverNative.calls().contains("nativeRegisterResult(true, 0)"));
		assertEquals(current, WmCore.getInstance().getPlayerKey());
		// the Facebook account goes back to its owner, as the other tests find it on the shared server
		assertTrue(run("state_change_auth", "N").contains("nativeRegisterResult(true, 0)"));
	}

	@Test
	public void facebookWallPublishPermissionAppEventAndClosedInviteDialog() throws Exception {
		run("facebook_login", "1");
		assertEquals("[nativePlatformPostWithImageResult(true, 0)]", run("facebook_wall", "cap", "desc", "http://l", "http://img").toString());
		assertEquals("[]", run("facebook_request_post_permission").toString()); // asked for; granted as the user agrees
		assertEquals("[nativePlatformPostWithImagePermission()]", run("facebook_request_post_permission").toString());
		run("facebook_app_event", "3", "coin_pack", "product");
		// The value 3 is recorded as 3.0, while 2.99 stays 2.99.
		assertTrue(AppEventsLogger.recorded.toString(), AppEventsLogger.recorded.get(AppEventsLogger.recorded.size() - 1).startsWith("event fb_mobile_add_to_cart 3.0 "));
		run("facebook_app_event", "2.99", "coin_pack", "product");
		assertTrue(AppEventsLogger.recorded.toString(), AppEventsLogger.recorded.get(AppEventsLogger.recorded.size() - 1).startsWith("event fb_mobile_add_to_cart 2.99 "));

		ShadowFeverNative.clear();
		feverNative.feverCallbackSS("facebook_invite_dialog", "play with me");
		// Main-looper tasks run one at a time only until the dialog exists, rather than settling,
		// so the close command meets an open dialog.
		while (WemeManager.inviteDialog == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		feverNative.feverCallbackString("close_facebook_invite_dialog");
		Host.settle();
		// Closing the dialog reports false to the engine, where a completed invite reported true.
		assertEquals("[nativeInviteResult(false)]", ShadowFeverNative.calls().toString());
	}

	@Test
	public void promotionIsShownAndClosed() throws Exception {
		// The promotion is added on the shared server before login so that show_promotion finds
		// it.
		SdkTestSupport.server().addPromotion("popup", "none");
		run("device_login", "1");
		run("show_promotion");
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.getClass().getSimpleName().equals("PopupDialog") && popup.isShowing());
		run("close_promotion");
		assertFalse(popup.isShowing());
	}

	/** The engine's login command, played through the login screen as the start plays it (the provider's redirect followed). */
	private static List<String> loginThroughTheScreen(String command) throws Exception {
		ShadowFeverNative.clear();
		feverNative.feverCallbackSS(command, "1");
		// As in the gallery test, Host.step() brings up the screen the command starts, and here it
		// carries the login through.
		Host.step();
		return ShadowFeverNative.calls();
	}

	@Test
	public void lineAndGoogleLoginsReachTheEngine() throws Exception {
		run("device_login", "1");
		assertTrue(loginThroughTheScreen("line_login").contains("nativeRegisterResult(true, 0)"));
		assertEquals("line", WmCore.getInstance().getIdp());
		assertTrue(loginThroughTheScreen("google_login").contains("nativeRegisterResult(true, 0)"));
		assertEquals("google", WmCore.getInstance().getIdp());
		// Scans every recorded server request and keeps the token from the last Google user-info
		// call, taken as the text after the first '='.
		String token = null; // the one Google gave, as the login screen used it to ask who the user is
		for (String request : SdkTestSupport.server().requests()) {
			token = request.startsWith("GET /oauth/google/userinfo?access_token=") ? request.substring(request.indexOf('=') + 1) : token;
		}
		assertEquals(token, feverNative.feverStringCallbackString("google_auth_token"));
	}

	@Test
	public void twitterLoginOpensTheLoginScreenAndCancels() throws Exception {
		run("twitter_login", "1");
		// A Twitter login only opens LoginActivity; cancelling reports a failed registration, and
		// the auth view is then closed.
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[nativeRegisterResult(false, 0)]", run("login_twittercancel").toString());
		run("close_authview");
	}

	@Test
	public void userInfoAndLogoutOfTheOtherProvidersReloadAndBoard() throws Exception {
		run("device_login", "1");
		String info = run("twitter_userinfo").toString();
		assertTrue(info, info.startsWith("[nativePlatformUserInfo(true, "));
		// For the device login, the three providers' user-info commands all give the same answer.
		assertEquals(info, run("line_userinfo").toString());
		assertEquals(info, run("google_userinfo").toString());
		assertEquals("[nativeLogoutResult(true, 0)]", run("twitter_logout").toString());
		// Each logout ends the session, so the device logs in again before the next one.
		run("device_login", "1");
		assertEquals("[nativeLogoutResult(true, 0)]", run("google_logout").toString());
		run("device_login", "1");
		assertEquals("[nativeLogoutResult(true, 0)]", run("line_logout").toString());
		run("device_login", "1");
		// The reload of the device login answers like a fresh registration.
		assertTrue(run("reload_device_login").contains("nativeRegisterResult(true, 0)"));
		// The SDK's Activity-based device change is withdrawn (it answers "not supported"): nothing reaches the engine.
		assertEquals("[]", run("change_device").toString());
		run("show_weme_board", "nick");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PlatformWebViewDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}

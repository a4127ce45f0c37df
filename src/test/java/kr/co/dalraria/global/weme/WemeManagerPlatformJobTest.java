package kr.co.dalraria.global.weme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.valdaria.weme.SdkTestSupport;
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
	private everytown game;

	@Before
	public void launch() throws Exception {
		SdkTestSupport.server();
		game = Host.launch();
		Host.settle();
		ShadowFeverNative.clear();
	}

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
		File picture = new File(game.getCacheDir(), "post.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowFeverNative.clear();
		feverNative.feverCallbackSSS("facebook_post", picture.getPath(), "my town");
		Host.settle();
		assertEquals("[nativePlatformPostWithImageResult(true, 0)]", ShadowFeverNative.calls().toString());
		assertEquals("[nativeInviteResult(true)]", run("facebook_invite_dialog", "play with me").toString());
		assertEquals("[nativePlatformSendInviteMessageResult(true, 0)]", run("facebook_send_invite_message", "hi", "http://x", "123").toString());
		assertEquals("[nativePlatformSendMessageResult(true, 0)]", run("facebook_send_message", "hi", "http://x", "123.456").toString());
		assertTrue(run("facebook_friendlist", "x").get(0).startsWith("nativePlatformFriendList(true, "));
		assertEquals("[nativeInviteResult(true)]", run("invite_facebook", "cap", "desc", "http://l", "http://img").toString());
	}

	@Test
	public void twitterLineAndGoogleLoginsOpenTheLoginScreen() throws Exception {
		run("twitter_login", "1");
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[nativeRegisterResult(false, 0)]", run("login_twittercancel").toString());
		run("close_authview");
		run("line_login", "1");
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		run("close_authview");
		run("google_login", "1");
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userInfoAndLogoutOfTheOtherProvidersReloadAndBoard() throws Exception {
		run("device_login", "1");
		String info = run("twitter_userinfo").toString();
		assertTrue(info, info.startsWith("[nativePlatformUserInfo(true, "));
		assertEquals(info, run("line_userinfo").toString());
		assertEquals(info, run("google_userinfo").toString());
		assertEquals("[nativeLogoutResult(true, 0)]", run("twitter_logout").toString());
		run("device_login", "1");
		assertEquals("[nativeLogoutResult(true, 0)]", run("google_logout").toString());
		run("device_login", "1");
		assertEquals("[nativeLogoutResult(true, 0)]", run("line_logout").toString());
		run("device_login", "1");
		assertTrue(run("reload_device_login").contains("nativeRegisterResult(true, 0)"));
		// The SDK's Activity-based device change is withdrawn (it answers "not supported"): nothing reaches the engine.
		assertEquals("[]", run("change_device").toString());
		run("show_weme_board", "nick");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PlatformWebViewDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}

/*
 * Launches the game before each test and sends commands through feverNative's entry points, as the
 * engine does. Each test checks a command by its visible effect: returned strings or flags, files
 * on disk, the clipboard, started intents, shown dialogs, or the entries that the tracker classes
 * record. Host.settle runs after any command whose work is posted, before its effect is read.
 */
package kr.co.dalraria.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.tapjoy.Tapjoy;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.dalraria.global.everytown.WebViewDialog;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.util.LanguageTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubengine.Host;

/** The engine's device, intent, tracker and album commands, sent through feverNative as the engine sends them. */
@RunWith(RobolectricTestRunner.class)
public class feverNativeCommandJobTest {
	private everytown game;

	@Before
	public void launch() throws Exception {
		// Settling after launch lets start-up work finish, so that it does not mix with the
		// command under test.
		game = Host.launch();
		Host.settle();
	}

	@Test
	public void directoryAndStringQueriesAndTheGameLanguage() {
		Context context = everytown.getContext();
		// Each directory query returns the absolute path of the matching Context or Environment
		// directory.
		assertEquals(context.getExternalCacheDir().getAbsolutePath(), feverNative.feverStringCallbackString("common_get_external_cache_dir"));
		assertEquals(context.getExternalFilesDir(null).getAbsolutePath(), feverNative.feverStringCallbackString("common_get_external_file_dir"));
		assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
				feverNative.feverStringCallbackString("common_get_external_download_dir"));
		assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
				feverNative.feverStringCallbackString("common_get_external_picture_dir"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), feverNative.feverStringCallbackString("common_get_sdcard_directory"));
		// sub_string takes start 1 and end 4 as String.substring does, so abcdef gives bcd.
		assertEquals("bcd", feverNative.feverStringCallbackSSII("sub_string", "abcdef", 1, 4));
		// replace_id_string drops the surrogate pair and the trailing newline, leaving Kim_1.
		assertEquals("Kim_1", feverNative.feverStringCallbackSS("replace_id_string", "Kim\uD83D\uDE00_1\n"));

		// The language is saved as "2", and the table then returns that language's text for
		// app_exit_title.
		assertTrue(feverNative.feverCallbackSS("set_game_language", "2"));
		assertEquals("2", LanguageTable.getSavedLanguage("0"));
		assertEquals("\u7D42\u4E86", LanguageTable.getInstance().getString2("app_exit_title"));
		// The language is set back to "0" so that later tests start from it.
		feverNative.feverCallbackSS("set_game_language", "0");
	}

	@Test
	public void deviceStateCommands() {
		File dir = new File(everytown.getContext().getCacheDir(), "a/b");
		// common_mkdir creates the missing parent as well, since neither a nor a/b existed.
		assertTrue(feverNative.feverCallbackSS("common_mkdir", dir.getPath()));
		assertTrue(dir.isDirectory());
		assertTrue(feverNative.feverCallbackString("log_heapsize"));

		assertFalse(feverNative.feverCallbackString("is_lockscreen"));
		// Restricted input mode on the shadow KeyguardManager is what makes is_lockscreen report
		// true.
		shadowOf((KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		assertTrue(feverNative.feverCallbackString("is_lockscreen"));

		assertFalse(feverNative.feverCallbackString("checkCrackedApp"));
		// checkCrackedApp was false before; installing a package with this name turns it true.
		PackageInfo tool = new PackageInfo();
		tool.packageName = "com.dimonvideo.luckypatcher";
		shadowOf(game.getPackageManager()).installPackage(tool);
		assertTrue(feverNative.feverCallbackString("checkCrackedApp"));
	}

	@Test
	public void idCopyAndSetClipboardFillTheClipboard() throws Exception {
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each command replaces the primary clip, so the second one overwrites the first.
		feverNative.feverCallbackSS("id_copy", "player-42");
		Host.settle();
		assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		feverNative.feverCallbackSS("set_clipboad", "invite-code");
		Host.settle();
		assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void browserPlatformAndMailCommandsStartTheirActivities() throws Exception {
		ShadowActivity activity = shadowOf(game);
		feverNative.feverCallbackSS("open_browser_url", "http://127.0.0.1/help");
		Host.settle();
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/help", intent.getDataString());

		// No app for wemeapp is installed here, so both platform commands return false and open
		// the market URL given as their third argument.
		assertFalse(feverNative.feverCallbackSSS("open_weme_platform", "wemeapp", "market://details?id=weme"));
		Host.settle();
		assertEquals("market://details?id=weme", activity.getNextStartedActivity().getDataString());
		assertFalse(feverNative.feverCallbackSSS("open_weme_platforminstall", "wemeapp", "market://details?id=weme2"));
		Host.settle();
		assertEquals("market://details?id=weme2", activity.getNextStartedActivity().getDataString());

		// send_email addresses the mail to its first argument and writes the third argument into
		// the body as uid: uid7.
		assertTrue(feverNative.feverCallbackSSSSS("send_email", "help@mail.example", "G1", "uid7", "Kim"));
		Host.settle();
		intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:help@mail.example", intent.getDataString());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("uid: uid7"));
	}

	@Test
	public void serverFailOpensTheWebPage() throws Exception {
		feverNative.feverCallbackSS("open_serverfail", stubserver.StubServer.HTTP_URL + "/web/notice");
		Host.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// open_serverfail shows its URL in a WebViewDialog.
		assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
	}

	@Test
	public void trackerCommandsReachTheirServices() throws Exception {
		// The tracker classes record each call as a string; containsAll checks the expected
		// entries in any order and allows other entries.
		feverNative.feverCallbackSS("set_platform_id", "player-7");
		feverNative.feverCallbackSS("user_level_tapjoy", "12");
		feverNative.feverCallbackSS("show_video_tapjoy", "");
		feverNative.feverCallbackSS("show_offerwall_tapjoy", "");
		Host.settle();
		assertTrue(Tapjoy.recorded.toString(), Tapjoy.recorded.containsAll(java.util.Arrays.asList("userId player-7", "userLevel 12",
				"show video_unit", "show offerwall_unit")));

		// af_send_event_lv turns level 5 into a level-achieved event carrying af_level=5.
		feverNative.feverCallbackSS("af_send_event_lv", "5");
		assertTrue(com.appsflyer.k.recorded.contains("af_level_achieved {af_level=5}"));
		feverNative.feverCallbackSS("partytrack_send_event", "lv5");
		assertTrue(it.partytrack.sdk.a_2.recorded.contains("event lv5"));

		feverNative.feverCallbackSS("plugin_adx_buy_log", "1.99");
		feverNative.feverCallbackSSSS("plugin_adx_achieve", "YES", "u1", "");
		feverNative.feverCallbackSSSS("plugin_adx_achieve", "NO", "u1", "lv9");
		assertTrue(com.a.a.b.recorded.toString(), com.a.a.b.recorded.containsAll(java.util.Arrays.asList("event Sale 1.99 USD",
				"value 1 u1", "event ADX_EVENT_TUTORIALOK", "value 13 lv9", "event 6")));
	}

	@Test
	public void unlockedAchievementsShowInTheAchievementsScreen() throws Exception {
		// Unlocked achievement ids arrive in the unlocked extra of the activity that
		// google_play_show_achievements starts.
		assertTrue(feverNative.feverCallbackSS("google_play_unlock_achievement", "ach_first_win"));
		assertTrue(feverNative.feverCallbackString("google_play_show_achievements"));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertTrue(intent.getStringArrayListExtra("unlocked").contains("ach_first_win"));
	}

	@Test
	public void albumSaveCopiesThePictureAndTheDialogsShowAndClose() throws Exception {
		File picture = new File(game.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();
		// album_save copies the file, keeping its name, into an everytown folder under the public
		// Pictures directory.
		assertTrue(feverNative.feverCallbackSS("album_save", picture.getPath()));
		Host.settle();
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "everytown/shot.png");
		assertEquals(3, saved.length());

		// album_close_dialog hides the progress dialog opened by album_show_dialog, and
		// album_show_dialog_post then shows a different dialog.
		feverNative.feverCallbackString("album_show_dialog");
		Host.settle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		feverNative.feverCallbackString("album_close_dialog");
		Host.settle();
		assertFalse(progress.isShowing());
		feverNative.feverCallbackString("album_show_dialog_post");
		Host.settle();
		assertTrue(ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing());
	}
}

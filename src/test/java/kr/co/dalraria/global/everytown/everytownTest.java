/*
 * Runs the everytown game activity through Host, with one StubServer shared by the class and its
 * two notices added once before any test. Commands are sent the way the engine sends them, through
 * feverNative callbacks. Their effect is read from the dialogs, notifications and views they
 * produce, or from the native calls recorded by ShadowFeverNative. Host.settle runs after each
 * command so that posted work is done before anything is checked, and last returns the most recent
 * recorded native call.
 */
package kr.co.dalraria.global.everytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.valdaria.weme.WmCore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.dalraria.global.feverNative;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import stubengine.Host;
import stubengine.ShadowFeverNative;
import com.valdaria.weme.SdkTestSupport;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class everytownTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkTestSupport.server();
		// The first notice has a text title and the second an image URL, and
		// gateNoticesReachTheEngine expects each kind under a different native call.
		server.addNotice("Welcome back", StubServer.HTTP_URL + "/web/notice");
		server.addNotice(StubServer.HTTP_URL + "/files/event1.png", StubServer.HTTP_URL + "/web/event");
	}

	@Test
	public void startsThePlatformAndLoadsGateInfo() throws Exception {
		everytown game = Host.launch();
		Host.settle();

		// Launching sets the activity and a native bridge that later commands reach through static
		// getters on everytown.
		assertTrue(everytown.getActivity() == game && everytown.getNativeBridge() != null);
		assertNotNull(WmCore.getInstance());
		assertNotNull(WmCore.getInstance().getGateInfo());
		assertTrue(server.count("/gate/") > 0);
		assertTrue(ShadowFeverNative.calls().contains("nativeCheckDailyEvent()"));
		// set_weme_version returns true at once and reports its result to the engine only during
		// the settle that follows.
		assertTrue(feverNative.feverCallbackString("set_weme_version"));
		Host.settle();
		assertTrue(ShadowFeverNative.calls().contains("nativeGameVersionResult(\"1.0\", \"" + StubServer.HTTP_URL + "/files/\")"));
		// The update status result comes last, after the version result.
		assertEquals("nativeUpdateStatusResult(0)", last());
	}

	@Test
	public void gateNoticesReachTheEngine() throws Exception {
		Host.launch();
		Host.settle();
		// Calls made during launch are cleared, so the notice calls start at index 0.
		ShadowFeverNative.clear();
		assertTrue(feverNative.feverCallbackString("set_weme_notice"));
		Host.settle();
		List<String> calls = ShadowFeverNative.calls();
		// The list is initialised first; then the text notice goes through nativeNoticeList, and
		// the image notice goes through nativeNoticeList2 with the image's file name added as a
		// third argument.
		assertEquals(Arrays.asList("nativeNoticeListInit()",
				"nativeNoticeList(\"Welcome back\", \"" + StubServer.HTTP_URL + "/web/notice\")",
				"nativeNoticeList2(\"" + StubServer.HTTP_URL + "/files/event1.png\", \"" + StubServer.HTTP_URL + "/web/event\", \"event1.png\")"),
				calls.subList(0, 3));
		// The final result also mentions event1.png, the file name of the image notice.
		assertTrue(last(), last().startsWith("nativeNoticeResult(true, ") && last().contains("event1.png"));
	}

	@Test
	public void c2dmPushBecomesANotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast uses the app's package name as its category and supplies the ticker, title
		// and text as extras.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("ticker", "New gift").putExtra("contentTitle", "Gift").putExtra("contentText", "A gift waits");
		app.sendBroadcast(push);
		ShadowLooper.idleMainLooper();

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Gift", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A gift waits", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With the game not in front, the notification plays the app's raw wmpush sound, given as
		// an android.resource URI.
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.wmpush, shown.get(0).sound.toString());

		// with the game on top the message comes without sound, but still shows what it says
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, everytown.class);
		// A running task whose top activity is everytown makes the game count as in front when the
		// second push arrives.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		app.sendBroadcast(push);
		ShadowLooper.idleMainLooper();
		shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		// The two notifications may come back in either order, so the quiet one is taken to be the
		// one without a sound.
		Notification quiet = shown.get(0).sound == null ? shown.get(0) : shown.get(1);
		assertNull(quiet.sound);
		assertNotNull(quiet.getSmallIcon());
		assertEquals("Gift", quiet.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A gift waits", quiet.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void imeKeyboardOpensAndCloses() throws Exception {
		Host.launch();
		// The first argument becomes the hint of the input field.
		feverNative.openIMEKeyboard("name?", "", 10, 0);
		Host.settle();
		// TextInputPanel keeps the edit text in a static field; its parent is the panel whose
		// visibility the open and close commands switch.
		View panel = (View) TextInputPanel.editText.getParent();
		assertEquals("name?", TextInputPanel.editText.getHint().toString());
		assertEquals(View.VISIBLE, panel.getVisibility());

		feverNative.closeIMEKeyboard();
		Host.settle();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void agreementAndItsCancelReachTheEngine() throws Exception {
		Host.launch();
		feverNative.feverCallbackSSS("open_agreementview", "terms", "privacy");
		Host.settle();
		GameAgreementDialog dialog = (GameAgreementDialog) ShadowDialog.getLatestDialog();
		// With only the first box checked the dialog stays open; once both are checked,
		// nativeAgrementButton becomes the last call and the dialog closes.
		dialog.firstCheckBox.setChecked(true);
		Host.settle();
		assertTrue(dialog.isShowing());
		dialog.secondCheckBox.setChecked(true);
		Host.settle();
		assertEquals("nativeAgrementButton()", last());
		assertTrue(!dialog.isShowing());

		feverNative.feverCallbackSSS("open_agreementview", "terms", "privacy");
		Host.settle();
		// A fresh dialog is opened, and its cancel button reports nativeAgrementCancel instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		Host.settle();
		assertEquals("nativeAgrementCancel()", last());
	}

	@Test
	public void backKeyPopupOkPausesTheEngineAndFinishes() throws Exception {
		everytown game = Host.launch();
		assertTrue(feverNative.feverCallbackString("open_backkey_popup"));
		Host.settle();
		// The OK button makes nativesetPausePulse the last engine call and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("nativesetPausePulse()", last());
		assertTrue(game.isFinishing());
	}

	@Test
	public void webViewIsReportedOpenUntilClosed() throws Exception {
		Host.launch();
		// checkWebviewOpen is false before any web view is opened and true once open_webview_url
		// has shown one.
		assertTrue(!feverNative.feverCallbackString("checkWebviewOpen"));
		feverNative.feverCallbackSS("open_webview_url", StubServer.HTTP_URL + "/web/notice");
		Host.settle();
		assertTrue(feverNative.feverCallbackString("checkWebviewOpen"));
		// Back is sent to every GameWebViewDialog that was shown, and closing one on back clears
		// the open state.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof GameWebViewDialog) {
				dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		}
		assertTrue(!feverNative.feverCallbackString("checkWebviewOpen"));

		// its close button closes it too when no view holds the focus (touch mode)
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		feverNative.feverCallbackSS("open_webview_url", StubServer.HTTP_URL + "/web/notice");
		Host.settle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// isShowing skips the dialog closed earlier, which getShownDialogs still lists.
			if (dialog instanceof GameWebViewDialog && dialog.isShowing()) {
				dialog.findViewById(R.id.game_webview_close).performClick();
			}
		}
		Host.settle();
		assertTrue(!feverNative.feverCallbackString("checkWebviewOpen"));
	}

	private static String last() {
		// With no recorded call the index would be -1, so this is used only after a call is
		// expected.
		return ShadowFeverNative.calls().get(ShadowFeverNative.calls().size() - 1);
	}
}

package kr.co.dalraria.global.everytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.valdaria.weme.WmCore;

import kr.co.dalraria.global.feverNative;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
	}

	@Test
	public void startsThePlatformAndLoadsGateInfo() throws Exception {
		everytown game = Host.launch();
		Host.settle();

		assertTrue(everytown.getActivity() == game && everytown.getNativeBridge() != null);
		assertNotNull(WmCore.getInstance());
		assertNotNull(WmCore.getInstance().getGateInfo());
		assertTrue(server.count("/gate/") > 0);
		assertTrue(ShadowFeverNative.calls().contains("nativeCheckDailyEvent()"));
		assertTrue(feverNative.feverCallbackString("set_weme_version"));
		Host.settle();
		assertTrue(ShadowFeverNative.calls().contains("nativeGameVersionResult(\"1.0\", \"" + StubServer.HTTP_URL + "/files/\")"));
		assertEquals("nativeUpdateStatusResult(0)", last());
	}

	@Test
	public void imeKeyboardOpensAndCloses() throws Exception {
		Host.launch();
		feverNative.openIMEKeyboard("name?", "", 10, 0);
		Host.settle();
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
		dialog.firstCheckBox.setChecked(true);
		Host.settle();
		assertTrue(dialog.isShowing());
		dialog.secondCheckBox.setChecked(true);
		Host.settle();
		assertEquals("nativeAgrementButton()", last());
		assertTrue(!dialog.isShowing());

		feverNative.feverCallbackSSS("open_agreementview", "terms", "privacy");
		Host.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		Host.settle();
		assertEquals("nativeAgrementCancel()", last());
	}

	@Test
	public void backKeyPopupOkPausesTheEngineAndFinishes() throws Exception {
		everytown game = Host.launch();
		assertTrue(feverNative.feverCallbackString("open_backkey_popup"));
		Host.settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals("nativesetPausePulse()", last());
		assertTrue(game.isFinishing());
	}

	@Test
	public void webViewIsReportedOpenUntilClosed() throws Exception {
		Host.launch();
		assertTrue(!feverNative.feverCallbackString("checkWebviewOpen"));
		feverNative.feverCallbackSS("open_webview_url", StubServer.HTTP_URL + "/web/notice");
		Host.settle();
		assertTrue(feverNative.feverCallbackString("checkWebviewOpen"));
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof GameWebViewDialog) {
				dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		}
		assertTrue(!feverNative.feverCallbackString("checkWebviewOpen"));
	}

	private static String last() {
		return ShadowFeverNative.calls().get(ShadowFeverNative.calls().size() - 1);
	}
}

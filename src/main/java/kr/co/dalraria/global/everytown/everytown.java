/*
 * Ties the Cocos2d-x engine to Android. onCreate stores the activity, its context, the GL view,
 * the main handler and the native bridge in static fields, and the rest of the package reaches
 * them through static getters; those getters return null until the first onCreate has run. Engine
 * commands arrive as Messages on two main-looper handlers, one for UI work and one for bridge
 * requests. Results go back to native as Runnables queued on the GL view, so native code runs on
 * the GL thread. The lifecycle callbacks forward to the Tapjoy, WeMe, alarm and billing services.
 */
package kr.co.dalraria.global.everytown;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmOAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.alarm.AlarmReceiver;
import kr.co.dalraria.global.album.AlbumSaver;
import kr.co.dalraria.global.camera.CameraActivity;
import kr.co.dalraria.global.gallery.GalleryActivity;
import kr.co.dalraria.global.googleplay.AchievementManager;
import kr.co.dalraria.global.inapp.InappManager;
import kr.co.dalraria.global.invite.InviteManager;
import kr.co.dalraria.global.util.AppPackages;
import kr.co.dalraria.global.util.LanguageTable;
import kr.co.dalraria.global.weme.AppLauncher;
import kr.co.dalraria.global.weme.WemeManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's main activity. It hosts the engine's GL view, builds the native bridge, starts the
 * platform SDK and the other services, and carries out the engine's commands that feverNative
 * sends to its main Handler.
 */
public class everytown extends Cocos2dxActivity {
	private static final String TAG = "everytown";

	// Keys of the outside services; configuration, not part of the code.
	private static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
	private static final String LINE_CHANNEL_SECRET = "YOUR_LINE_CHANNEL_SECRET";
	private static final String LINE_REDIRECT_URI = "YOUR_LINE_REDIRECT_URI";
	private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private static final String TWITTER_CALLBACK_URL = "YOUR_TWITTER_CALLBACK_URL";
	private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
	private static final String GOOGLE_CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";
	private static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";
	private static final String TAPJOY_VIDEO_PLACEMENT = "video_unit";
	private static final String TAPJOY_OFFERWALL_PLACEMENT = "offerwall_unit";
	private static final String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

	/** Package names of tools that patch the app or fake purchases. */
	private static final String CRACK_TOOL_PATTERN = "com\\.chelpus\\..*|com\\.dimonvideo\\.luckypatcher|com\\.forpda\\.lp|cc\\.madkite\\.freedom|com\\.android\\.vending\\.billing\\.InAppBillingService\\..*";

	/**
	 * These are the ids that onCreateDialog switches on; each id picks one of its three dialogs.
	 */
	private static final int DIALOG_COLLECTING_LOG = 3255;
	private static final int DIALOG_NO_LOG = 3535122;
	private static final int DIALOG_FORCE_CLOSE = 3535788;
	/**
	 * onActivityResult matches this request code to hand the chosen file to fileChooserCallback.
	 */
	private static final int REQUEST_FILE_CHOOSER = 1887;

	/**
	 * Set in onCreate; the static helpers below read it, so they work only after onCreate has run.
	 */
	static Context context;
	static everytown instance;
	/**
	 * Every call back into native is queued on this view so that it runs on the GL thread.
	 */
	static Cocos2dxGLSurfaceView glSurfaceView;
	static feverNative nativeBridge;
	/**
	 * Together with gameWebViewDialog this decides isDialogShowing: an opened web view counts as
	 * showing only while this flag is false.
	 */
	static boolean webViewCloseRequested;
	/**
	 * setupTextInput builds this panel, and handleMainMessage codes 7 and 9 drive it.
	 */
	static TextInputPanel tabletUi;
	static RewardedVideoAd rewardedAd;
	static boolean tapjoyConnected;
	/**
	 * onTapjoyConnectSuccess creates the first pair of placements. showVideoAd and showOfferWall
	 * read the Alt pair, and they check each Alt field for null and readiness before using it.
	 */
	static TJPlacement videoPlacement;
	static TJPlacement offerWallPlacement;
	static TJPlacement videoPlacementAlt;
	static TJPlacement offerWallPlacementAlt;
	/**
	 * onResume sets this from wasPaused, and a gained focus clears it, so it is true only between
	 * a resume that follows a pause and the next gained focus.
	 */
	public static boolean needsFocusAction;
	public static String mCountryCode;

	private static Handler mainHandler;
	/**
	 * Case 12 sets this to the last web view it opened, and nothing in this class clears it.
	 */
	private static GameWebViewDialog gameWebViewDialog;

	ErrorLogCollector errorLog;
	boolean resolvingError;
	/**
	 * onPause sets this and nothing in this class resets it, so every resume after the first pause
	 * arms needsFocusAction.
	 */
	boolean wasPaused;
	/**
	 * This is a pending web file-chooser callback; onActivityResult answers it once and then
	 * clears it.
	 */
	ValueCallback<Uri> fileChooserCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These statics are set first, because everything below, and every static getter, depends
		// on them.
		context = this;
		instance = this;
		glSurfaceView = mGLSurfaceView;
		// UI commands from the engine reach handleMainMessage through this handler; returning true
		// marks each message as handled.
		mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				handleMainMessage(msg);
				return true;
			}
		});
		// The bridge gets its own main-looper handler, so its requests are handled on the UI
		// thread by handleNativeMessage, kept apart from the UI command codes.
		nativeBridge = new feverNative(new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				handleNativeMessage(msg);
				return true;
			}
		}));

		// This runs after super.onCreate, because the panel reuses the superclass's mEditText and
		// mFrameLayout.
		setupTextInput();

		mCountryCode = AppPackages.getCountry();
		errorLog = new ErrorLogCollector(this);

		WmCore.setBundle(getIntent().getExtras());
		LanguageTable.getInstance();
		AlarmReceiver.handleCreate(this);
		// The billing manager learns whether this build is debuggable from the FLAG_DEBUGGABLE bit
		// of the application flags.
		InappManager.getInstance().init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		WemeManager.getInstance().initFacebookSession(savedInstanceState, this);

		Tapjoy.connect(this, TAPJOY_SDK_KEY, new Hashtable<String, Object>(), new TapjoyConnectListener(this));
		// The rewarded ad starts loading at launch, so it may be ready by the time showVideoAd
		// falls back to it.
		rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedAd.loadAd(REWARDED_AD_UNIT_ID, new AdRequest.Builder().build());

		new ForceCloseCheckTask(this).execute();
	}

	/**
	 * The text-input panel lies over the GL view: the engine's edit text, a length counter, a send
	 * button and a progress bar, hidden until the engine opens the keyboard.
	 */
	private void setupTextInput() {
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setBackgroundColor(0xff202020);
		// A View can have only one parent, and addView throws if the edit text still sits in its
		// old layout, so it is detached first.
		if (mEditText.getParent() != null) {
			((ViewGroup) mEditText.getParent()).removeView(mEditText);
		}
		// A width of 0 with weight 1 lets the edit text take all the width that the counter, the
		// button and the progress bar leave.
		container.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView statusText = new TextView(this);
		container.addView(statusText);
		Button sendButton = new Button(this);
		sendButton.setText("OK");
		container.addView(sendButton);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setVisibility(View.INVISIBLE);
		container.addView(progressBar);
		// GONE keeps the panel from taking any room until code 7 makes it visible.
		container.setVisibility(View.GONE);
		// A FrameLayout draws later children on top, so the panel lies over the views added before
		// it.
		mFrameLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		tabletUi = new TextInputPanel(this);
		tabletUi.setup(mEditText, container, statusText, sendButton, progressBar);
	}

	/**
	 * The engine's UI commands (feverNative). Codes that are not listed are ignored.
	 */
	void handleMainMessage(Message msg) {
		// Codes that carry data read it from this Bundle, and the keys each code reads must match
		// the ones the sender put in.
		Bundle b = msg.getData();
		switch (msg.what) {
			case 3:
				AlbumSaver.showSaveProgress(this);
				break;
			case 4:
				AlbumSaver.dismissProgress();
				break;
			// Code 7 opens the text panel: the Bundle must hold "text" because its length is read,
			// arg1 goes to showCount beside that length, and arg2 sets the panel height only when
			// it is positive; after that, focus and the soft keyboard go to the edit text.
			case 7: {
				String text = b.getString("text");
				tabletUi.setHint(b.getString("placeholder"));
				tabletUi.setInputText(text);
				tabletUi.showCount(text.length(), msg.arg1);
				if (msg.arg2 > 0) {
					tabletUi.setContainerHeight(msg.arg2);
				}
				tabletUi.setContainerVisible(true);
				TextInputPanel.editText.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(TextInputPanel.editText, 0);
				break;
			}
			// ResetInputTask runs directly on this thread, and then the keyboard is hidden through
			// the edit text's window token.
			case 9:
				new ResetInputTask().run();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(TextInputPanel.editText.getWindowToken(), 0);
				break;
			case 11:
				AppLauncher.launchViewer(this, b.getString("url"));
				break;
			case 12:
				// The dialog is kept in gameWebViewDialog so that isDialogShowing can report it.
				gameWebViewDialog = new GameWebViewDialog(this, b.getString("url"), null, this);
				gameWebViewDialog.show();
				break;
			case 13:
				new GameAgreementDialog(this, b.getString("msg1"), b.getString("msg2")).show();
				break;
			case 14:
				new WebViewDialog(this, b.getString("msg1")).show();
				break;
			case 16:
				WemeManager.postImage(b.getString("msg1"), b.getString("msg2"));
				break;
			case 19:
				AlbumSaver.showProgress(this, "");
				break;
			case 20:
				// msg1 is a package that is launched when it is installed; otherwise the msg2
				// address opens in the viewer.
				if (AppLauncher.isInstalled(this, b.getString("msg1"))) {
					AppLauncher.launchApp(this, b.getString("msg1"));
				} else {
					AppLauncher.launchViewer(this, b.getString("msg2"));
				}
				break;
			case 21:
				AppLauncher.launchViewer(this, b.getString("msg2"));
				break;
			case 22:
				WemeManager.sendInviteMessage(b.getString("msg1"), b.getString("msg2"), b.getString("msg3"));
				break;
			case 23:
				WemeManager.sendRequestMessage(b.getString("msg1"), b.getString("msg2"), b.getString("msg3"));
				break;
			case 24:
				WemeManager.showFeedDialog(b.getString("caption"), b.getString("desc"), b.getString("link"), b.getString("imgLink"));
				break;
			case 25:
				new InitServiceTask().run();
				break;
			case 26:
				WemeManager.logAddToCart(b.getString("msg1"), b.getString("msg2"), b.getString("msg3"));
				break;
			case 27: {
				// Builds a mailto intent. For example, appId "A1" with nickName "Kim" gives the
				// subject "[A1] Kim", and the body lists appId, uid and nickName followed by a
				// blank line.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + b.getString("address")));
				intent.putExtra(Intent.EXTRA_SUBJECT, "[" + b.getString("appId") + "] " + b.getString("nickName"));
				intent.putExtra(Intent.EXTRA_TEXT, "appId: " + b.getString("appId") + "\nuid: " + b.getString("uid") + "\nnickName: " + b.getString("nickName") + "\n\n");
				startActivity(intent);
				break;
			}
			case 28:
				WemeManager.showInviteDialog(b.getString("msg"));
				break;
			default:
				break;
		}
	}

	/**
	 * Results and requests that feverNative.feverCallback and inapp_purchase send to the Handler
	 * given to the bridge. Codes that are not listed are ignored.
	 */
	void handleNativeMessage(Message msg) {
		switch (msg.what) {
			case feverNative.HANDLER_GETACCOUNT:
				// The bridge is answered with the Google account names that the billing manager
				// reports.
				nativeBridge.setAccount(InappManager.getInstance().getGoogleAccountNames());
				break;
			case feverNative.HANDLER_BILL: {
				Bundle b = msg.getData();
				InappManager.getInstance().purchase(b.getString("msg1"), b.getString("msg2"), b.getString("msg3"));
				break;
			}
			case feverNative.HANDLER_CAMERA:
				// The result comes back to onActivityResult under REQUEST_CAMERA, which passes it
				// to native as SetCallbackResult on the GL thread.
				startActivityForResult(new Intent(this, CameraActivity.class), CameraActivity.REQUEST_CAMERA);
				break;
			case feverNative.HANDLER_GALLERY:
				startActivityForResult(new Intent(this, GalleryActivity.class), GalleryActivity.SELECT_MODE);
				break;
			case feverNative.HANDLER_SENDIMAGE:
				// obj is {respCode, value}: the value is the upload URL. The picture is the crop that the
				// camera and the gallery both write.
				new FileUploadTask(((String[]) msg.obj)[1], nativeBridge, glSurfaceView,
						AppPackages.getStorageDir(this) + "/feverCrop.jpg").execute();
				break;
			case feverNative.HANDLER_PURCHASE:
				InappManager.getInstance().consumePurchase((String) msg.obj);
				break;
			case feverNative.HANDLER_CHECKINVENTORY:
				InappManager.getInstance().startSetup((String) msg.obj);
				break;
			case feverNative.HANDLER_BILLSUCCESS_BACKEND:
				InappManager.getInstance().consumeBackEndPurchase((String) msg.obj);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tapjoy.onActivityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A launch resume leaves this false, because wasPaused is set only by onPause.
		needsFocusAction = wasPaused;
		if (isWemeLoggedIn()) {
			WmCore.getInstance().resume(new WmResumeCallbackHandler(this));
		}
		AlarmReceiver.handleResume(this);
		// The daily check is queued on the GL view so that it runs on the GL thread after every
		// resume.
		glSurfaceView.queueEvent(new CheckDailyEventTask(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		if (isWemeLoggedIn()) {
			WmCore.getInstance().suspend(new WmSuspendCallbackHandler(this));
		}
	}

	/**
	 * The platform is resumed and suspended only once it has started and a player has logged in;
	 * resume logs in again with that player.
	 */
	private static boolean isWemeLoggedIn() {
		return WmCore.getInstance() != null && WmCore.getInstance().isAuthorized();
	}

	@Override
	protected void onDestroy() {
		InappManager.getInstance().dispose();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		Tapjoy.onActivityStop(this);
		super.onStop();
	}

	/**
	 * Focus that comes back after a resume that follows a pause (the screen unlocked) tells the
	 * engine; the first resume at launch does not count, and a promotion popup clears the flag, so
	 * its closing does not count either.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && needsFocusAction) {
			// The flag is cleared before the queueing, so later focus changes send no more unlocks
			// until the next pause and resume.
			needsFocusAction = false;
			glSurfaceView.queueEvent(new Runnable() {
				public void run() {
					feverNative.nativeUnlockScreen();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to WeMe, to the active Facebook session when there is one, and to
		// billing, whatever the request code.
		WmCore.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
		InappManager.getInstance().onActivityResult(requestCode, resultCode, data);
		if (requestCode == CameraActivity.REQUEST_CAMERA || requestCode == GalleryActivity.SELECT_MODE) {
			// The crop is saved only with RESULT_OK; the camera returns 1001 on a camera error.
			final int type = requestCode == CameraActivity.REQUEST_CAMERA ? feverNative.HANDLER_CAMERA : feverNative.HANDLER_GALLERY;
			final int result = resultCode == RESULT_OK ? 1 : 0;
			glSurfaceView.queueEvent(new Runnable() {
				public void run() {
					feverNative.SetCallbackResult(type, result);
				}
			});
		}
		if (requestCode == REQUEST_FILE_CHOOSER && fileChooserCallback != null) {
			// The callback is answered on every result, with null on a cancel or when there is no
			// data, and is then dropped so that it is never answered twice.
			fileChooserCallback.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
			fileChooserCallback = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_COLLECTING_LOG: {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("Collecting the error log...");
				dialog.setIndeterminate(true);
				// The dialog cannot be cancelled, so it stays until the code that showed it
				// dismisses it.
				dialog.setCancelable(false);
				return dialog;
			}
			case DIALOG_NO_LOG:
				return new AlertDialog.Builder(this).setMessage("No error log could be collected.")
						.setPositiveButton(android.R.string.ok, null).create();
			case DIALOG_FORCE_CLOSE:
				return new AlertDialog.Builder(this).setMessage("The game was closed by an error. Send the error log?")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// OK starts ErrorLogMailTask with this activity, while Cancel only
								// closes the dialog.
								new ErrorLogMailTask(everytown.this).execute();
							}
						})
						.setNegativeButton(android.R.string.cancel, null).create();
			default:
				// Any other id goes to the platform default, which returns null.
				return super.onCreateDialog(id);
		}
	}

	public void exitApp() {
		finish();
		// finish alone would leave the process, and the native engine in it, running; killing the
		// process ends the app at once.
		Process.killProcess(Process.myPid());
	}

	public void finishActivity() {
		finish();
	}

	public void onTapjoyConnectSuccess() {
		videoPlacement = new TJPlacement(this, TAPJOY_VIDEO_PLACEMENT, new TapjoyPlacementListener());
		offerWallPlacement = new TJPlacement(this, TAPJOY_OFFERWALL_PLACEMENT, new TapjoyPlacementListenerSecondary());
		// Both placements start fetching content right away, so it can be ready before it is
		// shown.
		videoPlacement.requestContent();
		offerWallPlacement.requestContent();
	}

	public void onTapjoyConnectFailure() {
		logDebug("Tapjoy connect failed");
	}

	public void loginWithLine() {
		WmOAuth.loginLine(this, WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE,
				LINE_CHANNEL_ID, LINE_CHANNEL_SECRET, LINE_REDIRECT_URI, new LineLoginCallback(this));
	}

	public void loginWithTwitter() {
		WmOAuth.loginTwitter(this, WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE,
				TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET, TWITTER_CALLBACK_URL, new TwitterLoginCallback(this));
	}

	public void loginWithGoogle() {
		// All three logins open in landscape; Google asks only for the profile scope.
		WmOAuth.loginGoogle(this, WmOAuth.WmOAuthDisplayOrientation.WM_OAUTH_DISPLAY_ORIENTATION_LANDSCAPE,
				GOOGLE_CLIENT_ID, GOOGLE_CLIENT_SECRET, Arrays.asList("profile"), new GoogleOAuthCallback(this));
	}

	public static Context getContext() {
		return context;
	}

	public static Activity getActivity() {
		return instance;
	}

	/**
	 * Null until onCreate has run, like the other static getters.
	 */
	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static feverNative getNativeBridge() {
		return nativeBridge;
	}

	public static Cocos2dxGLSurfaceView getGlSurfaceView() {
		return glSurfaceView;
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * "1234567" gives "1,234,567"; a value that is not a whole number comes back unchanged.
	 */
	public static String formatNumberWithComma(String value) {
		try {
			// Locale.US makes the grouping mark a comma whatever the device locale. For example,
			// "-1234" gives "-1,234", while "12.5", null or a number outside the long range throws
			// NumberFormatException and comes back unchanged.
			return String.format(Locale.US, "%,d", Long.parseLong(value));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static void copyToClipboard(String text) {
		InviteManager.getInstance().copyToClipboard(text);
	}

	/**
	 * Copies the picture into the public pictures folder of the game and has the media scanner
	 * add it to the gallery.
	 */
	public static void saveToAlbum(String path) {
		File source = new File(path);
		// The target is the everytown folder under the shared Pictures directory; mkdirs does
		// nothing when that folder already exists.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "everytown");
		dir.mkdirs();
		try {
			InputStream in = new FileInputStream(source);
			try {
				// The copy keeps the source file name, so an earlier copy with the same name is
				// overwritten.
				OutputStream out = new FileOutputStream(new File(dir, source.getName()));
				try {
					byte[] buffer = new byte[8192];
					int n;
					// Testing for > 0 also stops the loop on the -1 that read returns at end of
					// stream.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "saveToAlbum: " + path, e);
			// When the copy fails, the media scanner is not called.
			return;
		}
		// The scanner is given the whole folder, not the single copied file.
		AlbumSaver.scanFile(context, dir);
	}

	public static void trackAppsFlyerLevel(String level) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_level", level);
		com.appsflyer.k.a().a(context, "af_level_achieved", eventValue);
	}

	public static void setTapjoyUserId(String userId) {
		Tapjoy.setUserID(userId);
	}

	public static void setPartyTrackLevel(String event) {
		it.partytrack.sdk.a_2.a(event);
	}

	/**
	 * A ready Tapjoy video is shown; without one, the rewarded ad is tried.
	 */
	public static void showVideoAd(String value) {
		if (tapjoyConnected && videoPlacementAlt != null && videoPlacementAlt.isContentReady()) {
			videoPlacementAlt.showContent();
		} else {
			// runOnUiThread runs ShowLoadedAdTask at once when called on the UI thread, and
			// otherwise posts it there.
			instance.runOnUiThread(new ShowLoadedAdTask());
		}
	}

	public static void showOfferWall(String value) {
		// Without a connected and ready placement nothing happens, and the caller is not told.
		if (tapjoyConnected && offerWallPlacementAlt != null && offerWallPlacementAlt.isContentReady()) {
			offerWallPlacementAlt.showContent();
		}
	}

	public static void setTapjoyUserLevel(String level) {
		// A level that is not a whole number makes parseInt throw NumberFormatException to the
		// caller.
		Tapjoy.setUserLevel(Integer.parseInt(level));
	}

	public static void startAlarm() {
		AlarmReceiver.startAlarm(context);
	}

	public static void addAlarm(long time, String alertAction, String alertText) {
		AlarmReceiver.addAlarm(time, alertAction, alertText, context);
	}

	/**
	 * Asks on the UI thread whether to quit (the engine's Back key).
	 */
	public static void runOnMainThread() {
		instance.runOnUiThread(new ShowExitDialogTask());
	}

	/**
	 * True from the opening of the game's web view until it is closed (close button or Back).
	 */
	public static boolean isDialogShowing() {
		// False until code 12 has opened a web view.
		return gameWebViewDialog != null && !webViewCloseRequested;
	}

	public static boolean isCrackedAppRunning() {
		// The check goes to GameWebViewDialog.isPackageInstalled, with the whole alternation
		// passed as one pattern.
		return GameWebViewDialog.isPackageInstalled(context, CRACK_TOOL_PATTERN);
	}

	public static void reconnectGoogleClient() {
		AchievementManager.getInstance().connect();
	}
}

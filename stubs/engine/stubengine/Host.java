/*
 * The start (not part of the game): under Robolectric it starts the server stand-in, launches the
 * game's activity with the engine stand-in, then plays the engine, Android, the device and the user:
 * each line read from standard input names a static up-call of feverNative and its arguments (double
 * quotes around an argument that holds spaces), a call of the SDK's broker with its JSON, or, after a
 * ':', what the user does. The call is made, the main looper runs until the work settles, the
 * screens the game started are opened and their results handed back, and the value returned, each
 * native call received since and the screen on top (when it changed) are printed, one a line.
 */
package stubengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.camera.CameraPreview;
import kr.co.dalraria.global.everytown.everytown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.broker.WmInterfaceBroker;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Host {
	static StubServer server;
	/** The start's folder (the argument, or a test's): served under /files/, its pictures are the media store's. */
	public static File folder;
	/** The screens opened, the game's first, each with the request code it was started with. */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private static final List<Integer> requestCodes = new ArrayList<Integer>();
	private static final Set<String> followed = new HashSet<String>();
	/** What was seen since the last line was printed: intents for other apps, the broker's async replies. */
	private static final List<String> seen = new ArrayList<String>();
	private static String shown = "";
	/** The notifications printed after the last line; one posted in another's place is a new one. */
	private static final List<Notification> notified = new ArrayList<Notification>();

	@Test
	public void run() throws Exception {
		try {
			folder = System.getProperty("stubengine.folder") == null ? null : new File(System.getProperty("stubengine.folder"));
			server = SdkTestSupport.server();
			fill();
			launch();
			step();
			print(0, null);
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				System.out.println("> " + line);
				int mark = ShadowFeverNative.calls().size();
				String result;
				try {
					result = line.startsWith(":") ? user(line) : line.startsWith("WmInterfaceBroker.") ? broker(line) : "= " + call(split(line));
					step();
				} catch (InvocationTargetException e) {
					result = "! " + e.getCause();
				} catch (Exception e) {
					result = "! " + e;
				}
				print(mark, result);
			}
		} finally {
			server.stop();
		}
	}

	/** Puts the folder's notices.txt (message, a tab, link) and promotions.txt (expose type, run type) into the server stand-in. */
	private static void fill() throws Exception {
		if (folder == null) {
			return;
		}
		server.filesDir = folder;
		for (String line : lines("notices.txt")) {
			String[] parts = line.split("\t", 2);
			server.addNotice(parts[0], parts.length > 1 ? parts[1] : "");
		}
		for (String line : lines("promotions.txt")) {
			String[] parts = line.trim().split(" +");
			server.addPromotion(parts[0], parts.length > 1 ? parts[1] : "none");
		}
	}

	/** The lines of the folder's file, none when it has no such file. */
	private static List<String> lines(String name) throws Exception {
		File file = new File(folder, name);
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	private static void print(int mark, String result) {
		if (result != null) {
			System.out.println(result);
		}
		List<String> calls = ShadowFeverNative.calls();
		for (String call : calls.subList(mark, calls.size())) {
			System.out.println(call);
		}
		for (String line : seen) {
			System.out.println(line);
		}
		seen.clear();
		String screen = screen();
		if (!screen.equals(shown)) {
			System.out.println(screen);
			shown = screen;
		}
		List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (Notification notification : posted) {
			if (!notified.contains(notification)) {
				System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		notified.clear();
		notified.addAll(posted);
		System.out.flush();
	}

	/** What the user sees: the class of the dialog or screen on top, the texts of its visible views, a shown web view's URL. */
	static String screen() {
		Object top = topWindow();
		StringBuilder sb = new StringBuilder("screen: " + top.getClass().getName());
		for (View view : views(root(top))) {
			CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
			if (text != null && text.length() == 0) {
				text = ((TextView) view).getHint(); // an empty field shows its hint
			}
			if (view.isShown() && text != null && text.length() > 0) {
				sb.append("\n  ").append(text);
			} else if (view.isShown() && view instanceof WebView) {
				sb.append("\n  web: ").append(shadowOf((WebView) view).getLastLoadedUrl());
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the game's activity as the launcher does (create, start, resume), on a device that has
	 * an Android id, a back camera, a media store and alarms that fall due, as a real one does.
	 */
	public static everytown launch() throws Exception {
		server = SdkTestSupport.server();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		SdkTestSupport.grantPermissions();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		ShadowAlarmManager.setAutoSchedule(true); // alarms fall due as the clock moves
		screens.clear();
		requestCodes.clear();
		followed.clear();
		notified.clear();
		screens.add(Robolectric.buildActivity(everytown.class).setup());
		requestCodes.add(-1);
		return (everytown) screens.get(0).get();
	}

	/** Settles, then plays Android's, the device's and the web view's parts until none has more to do. */
	public static void step() throws Exception {
		do {
			settle();
		} while (android() || device() || browse());
	}

	/**
	 * Android's part: an activity of this app that was started opens on top (its preview surfaces
	 * created); an intent for another app is printed; a finished top one closes and its result goes
	 * back to the one below. Returns whether anything was done.
	 */
	static boolean android() throws Exception {
		ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
		if (next != null) {
			ComponentName component = next.intent.getComponent();
			if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				screens.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), next.intent).setup());
				requestCodes.add(next.requestCode);
				for (View view : views(top().getWindow().getDecorView())) {
					if (view instanceof SurfaceView) {
						for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
							callback.surfaceCreated(((SurfaceView) view).getHolder());
						}
					}
				}
			} else {
				seen.add("started: " + next.intent.getAction() + " " + next.intent.getData());
			}
			return true;
		}
		if (screens.size() > 1 && top().isFinishing()) {
			Activity done = top();
			screens.remove(screens.size() - 1).pause().stop().destroy();
			int requestCode = requestCodes.remove(requestCodes.size() - 1);
			if (requestCode >= 0) {
				shadowOf(top()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			return true;
		}
		return false;
	}

	/** The device's part: a camera that was asked to focus answers that it has. */
	static boolean device() {
		for (View view : views(top().getWindow().getDecorView())) {
			Camera camera = view instanceof CameraPreview ? ((CameraPreview) view).camera : null;
			if (camera != null && shadowOf(camera).hasRequestedAutoFocus()) {
				shadowOf(camera).invokeAutoFocusCallback(true, camera);
				return true;
			}
		}
		return false;
	}

	/** The web view's part: each shown web view of the dialog or screen on top follows its redirect (below). */
	static boolean browse() throws Exception {
		for (View view : views(root(topWindow()))) {
			if (view instanceof WebView && view.isShown() && follow((WebView) view)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When the web view's page is one of the server stand-in's (not asked before) and it answers with
	 * a redirect, the redirect is handed to the view's client, as a browser follows it (and loaded when
	 * the client leaves it to the view). Returns whether there was a redirect.
	 */
	public static boolean follow(WebView view) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		if (url == null || !url.startsWith(StubServer.HTTP_URL) || !followed.add(System.identityHashCode(view) + " " + url)) {
			return false;
		}
		HttpURLConnection page = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
		page.setInstanceFollowRedirects(false);
		String location = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
		if (location != null && !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location)) {
			view.loadUrl(location);
		}
		return location != null;
	}

	/**
	 * The SDK's broker, called as an engine does with the screen on top: "WmInterfaceBroker.requestSync
	 * <json>" returns the reply; "WmInterfaceBroker.requestAsync <json>" prints it when the callback brings it.
	 */
	static String broker(String line) {
		String[] words = line.split(" ", 2);
		String request = words.length > 1 ? words[1] : "";
		if (words[0].equals("WmInterfaceBroker.requestSync")) {
			return "= " + WmInterfaceBroker.requestSync(top(), request);
		} else if (!words[0].equals("WmInterfaceBroker.requestAsync")) {
			return "! no such broker call: " + words[0];
		}
		WmInterfaceBroker.requestAsync(top(), request, new WmInterfaceBroker.WmInterfaceBrokerCallback() {
			public void onResponse(String response) {
				seen.add("reply: " + response);
			}
		});
		return "= (void)";
	}

	/**
	 * The user's part, on the dialog or screen on top: ":tap X" clicks the view with id name X, else
	 * the one showing the text X; ":back" presses Back; ":pick N" clicks item N (from 1) of the list or
	 * grid; ":wait S" moves the clock S seconds. Returns what was done.
	 */
	public static String user(String line) {
		List<String> words = split(line.substring(1));
		Object top = topWindow();
		List<View> views = views(root(top));
		String what = words.get(0) + (words.size() > 1 ? " " + words.get(1) : "");
		if (what.startsWith("tap ")) {
			int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(words.get(1), "id", RuntimeEnvironment.getApplication().getPackageName());
			for (View view : views) {
				if (view.isShown() && (id != 0 && view.getId() == id || view instanceof TextView && words.get(1).equals(((TextView) view).getText().toString()))) {
					view.performClick();
					return ": tapped " + words.get(1);
				}
			}
			return ": nothing to tap: " + words.get(1);
		} else if (what.equals("back")) {
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (top instanceof Dialog) {
					((Dialog) top).dispatchKeyEvent(key);
				} else {
					((Activity) top).dispatchKeyEvent(key);
				}
			}
			return ": back";
		} else if (what.startsWith("pick ")) {
			int n = Integer.parseInt(words.get(1)) - 1;
			for (View view : views) {
				if (view instanceof AdapterView && view.isShown() && n < ((AdapterView<?>) view).getCount()) {
					AdapterView<?> list = (AdapterView<?>) view;
					list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
					return ": picked " + (n + 1);
				}
			}
			return ": nothing to pick: " + (n + 1);
		} else if (what.startsWith("wait ")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words.get(1))));
			return ": waited " + words.get(1) + " s";
		}
		return ": not a user's line: " + line;
	}

	/** The activity on top. */
	public static Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	/** The dialog on top, if one of a screen still open shows, else the screen on top. */
	static Object topWindow() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing())) {
				return dialogs.get(i);
			}
		}
		return top();
	}

	private static View root(Object window) {
		return (window instanceof Dialog ? ((Dialog) window).getWindow() : ((Activity) window).getWindow()).getDecorView();
	}

	/** The view and all views below it, in drawing order. */
	static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int c = 0; c < group.getChildCount(); c++) {
					views.add(group.getChildAt(c));
				}
			}
		}
		return views;
	}

	/**
	 * Runs the main looper, with its clock kept in step with real time, until it is idle and no
	 * native call or server request has come for a second (at most 20 seconds).
	 */
	public static void settle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		int last = -1;
		while (quiet < 20 && System.currentTimeMillis() < end) {
			main.idle();
			Thread.sleep(50);
			main.idleFor(Duration.ofMillis(50));
			int count = ShadowFeverNative.calls().size() + (server != null ? server.requests().size() : 0);
			quiet = main.isIdle() && count == last ? quiet + 1 : 0;
			last = count;
		}
	}

	/** Runs the main looper until the engine was told name(…) with text in its arguments (5 s at most). */
	public static String awaitCall(String name, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String call : ShadowFeverNative.calls()) {
				if (call.startsWith(name + "(") && call.contains(text)) {
					return call;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(name + " with " + text + " never came; calls: " + ShadowFeverNative.calls());
	}

	/** Calls the static feverNative up-call named by the first word with the other words as its arguments. */
	public static Object call(List<String> words) throws Exception {
		for (Method method : feverNative.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words.get(0)) && types.length == words.size() - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String word = words.get(i + 1);
					if (types[i] == int.class) {
						args[i] = Integer.parseInt(word);
					} else if (types[i] == long.class) {
						args[i] = Long.parseLong(word);
					} else if (types[i] == boolean.class) {
						args[i] = Boolean.parseBoolean(word);
					} else {
						args[i] = word;
					}
				}
				Object result = method.invoke(null, args);
				return method.getReturnType() == void.class ? "(void)" : result;
			}
		}
		throw new NoSuchMethodException("feverNative." + words.get(0) + " with " + (words.size() - 1) + " arguments");
	}

	/**
	 * Splits a line at spaces. A word that starts with a double quote runs to the next one and may
	 * hold spaces ("" is an empty word); quotes inside other words are kept.
	 */
	public static List<String> split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"' && word == null) {
				quoted = true;
				word = new StringBuilder();
			} else if (c == '"' && quoted) {
				quoted = false;
			} else if (c == ' ' && !quoted) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuilder();
				}
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
		}
		return words;
	}
}

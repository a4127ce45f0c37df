/*
 * The start (not part of the game): under Robolectric it starts the server stand-in, launches the
 * game's activity with the engine stand-in, then plays the engine: each line read from standard
 * input names a static up-call of feverNative and its arguments (double quotes around an argument
 * that holds spaces). The call is made, the main looper runs until the work settles, and the value
 * returned and each native call received since are printed, one a line.
 */
package stubengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.dalraria.global.feverNative;
import kr.co.dalraria.global.everytown.everytown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.valdaria.weme.SdkTestSupport;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Host {
	static StubServer server;

	@Test
	public void run() throws Exception {
		try {
			launch();
			settle();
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
					result = "= " + call(split(line));
					settle();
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

	private static void print(int mark, String result) {
		if (result != null) {
			System.out.println(result);
		}
		List<String> calls = ShadowFeverNative.calls();
		for (String call : calls.subList(mark, calls.size())) {
			System.out.println(call);
		}
		System.out.flush();
	}

	/**
	 * Builds the game's activity as the launcher does (create, start, resume), on a device that has
	 * an Android id, as a real one does.
	 */
	public static everytown launch() throws Exception {
		server = SdkTestSupport.server();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		SdkTestSupport.grantPermissions();
		return Robolectric.buildActivity(everytown.class).setup().get();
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

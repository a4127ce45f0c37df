/*
 * Stand-in for the ADX tracking SDK's entry class, under the obfuscated name the game calls
 * (com.a.a.b). Tracking is not rebuilt: it records what it is given.
 */
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	public static void a(Context context, String event, String value, String currency) {
		recorded.add("event " + event + " " + value + " " + currency);
	}

	public static void c(Context context) {
		recorded.add("context");
	}

	public static void a(int key, String value) {
		recorded.add("value " + key + " " + value);
	}

	public static void b(String event) {
		recorded.add("event " + event);
	}

	public static void a(int event) {
		recorded.add("event " + event);
	}
}

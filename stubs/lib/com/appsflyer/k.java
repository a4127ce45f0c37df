/*
 * Stand-in for the AppsFlyer SDK's entry class, under the obfuscated name the game calls
 * (com.appsflyer.k). Tracking is not rebuilt: it records the in-app events it is given.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class k {
	private static final k instance = new k();

	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	public static k a() {
		return instance;
	}

	public void a(Context context, String eventName, Map<String, Object> eventValues) {
		recorded.add(eventName + " " + eventValues);
	}
}

/*
 * Stand-in for the Tapjoy SDK's entry class (ads are not rebuilt): connecting succeeds and tells
 * its listener on the main looper; what it is given is recorded.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public final class Tapjoy {
	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The flags are ignored and the key is not checked, so any key connects and failure is never
	 * reported.
	 */
	public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags,
			final TJConnectListener listener) {
		recorded.add("connect " + sdkKey);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onConnectSuccess();
				}
			});
		}
		return true;
	}

	public static void setUserID(String userId) {
		recorded.add("userId " + userId);
	}

	public static void setUserLevel(int userLevel) {
		recorded.add("userLevel " + userLevel);
	}

	public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
		recorded.add("purchase " + productId + " " + currencyCode + " " + price + " " + campaignId);
	}

	public static void onActivityStart(Activity activity) {
		recorded.add("start " + activity.getClass().getSimpleName());
	}

	public static void onActivityStop(Activity activity) {
		recorded.add("stop " + activity.getClass().getSimpleName());
	}
}

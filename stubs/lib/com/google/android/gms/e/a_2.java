/*
 * Stand-in for Google Play services' cloud messaging client (GoogleCloudMessaging), under the
 * obfuscated name the SDK calls (com.google.android.gms.e.a_2). No Play service runs here:
 * registering gives an id made from the sender ids and the package; a message's type is its
 * "message_type" extra, "gcm" when there is none.
 */
package com.google.android.gms.e;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class a_2 {
	private final Context context;

	private a_2(Context context) {
		this.context = context;
	}

	/** getInstance */
	public static a_2 a(Context context) {
		return new a_2(context);
	}

	/** register */
	public String a(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
	}

	/** unregister: no registration is held here. */
	public void b() throws IOException {
	}

	/** getMessageType */
	public String a(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : "gcm";
	}
}

/*
 * Stand-in for the support library's NotificationCompat.BigTextStyle, under the obfuscated name
 * the code calls (android.support.v4.app.dn); it hands on to android.app.Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class dn {
	final Notification.BigTextStyle style = new Notification.BigTextStyle();

	/** bigText */
	public dn c(CharSequence text) {
		style.bigText(text);
		return this;
	}
}

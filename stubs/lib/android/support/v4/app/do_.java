/*
 * Stand-in for the support library's NotificationCompat.Builder, under the obfuscated name the
 * code calls (android.support.v4.app.do_); it hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class do_ {
	private final Notification.Builder builder;

	public do_(Context context) {
		builder = new Notification.Builder(context);
	}

	/** setContentIntent */
	public do_ a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** setTicker */
	public do_ e(CharSequence tickerText) {
		builder.setTicker(tickerText);
		return this;
	}

	/** setSmallIcon */
	public do_ a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** setContentTitle */
	public do_ a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText */
	public do_ b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setWhen */
	public do_ a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** setStyle with a big-text style */
	public do_ a(dn style) {
		builder.setStyle(style.style);
		return this;
	}

	/** setStyle with a big-picture style */
	public do_ a(dm style) {
		builder.setStyle(style.style);
		return this;
	}

	/** build */
	public Notification c() {
		return builder.build();
	}
}

/*
 * Stand-in for the support library's NotificationCompat.BigPictureStyle, under the obfuscated name
 * the code calls (android.support.v4.app.dm); it hands on to android.app.Notification.BigPictureStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class dm {
	final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

	/** bigPicture */
	public dm a(Bitmap picture) {
		style.bigPicture(picture);
		return this;
	}

	/** setSummaryText */
	public dm b(CharSequence summaryText) {
		style.setSummaryText(summaryText);
		return this;
	}
}

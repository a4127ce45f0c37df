/*
 * Registers WmPushBroadcastReceiver for the RECEIVE action, sends it a push intent with text
 * extras and a link, and reads the posted notification from Robolectric's NotificationManager
 * shadow. The requester extra becomes the notification id. The texts become title, text, big text
 * and ticker, and the link becomes the data of the content intent. A second broadcast is sent
 * while the shadow ActivityManager reports a task of this app on top.
 */
package com.valdaria.weme.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push message from the c2dm broadcast becomes a notification that opens its link. */
@RunWith(RobolectricTestRunner.class)
public class WmPushBroadcastReceiverJobTest {

	@Test
	public void pushBroadcastBecomesANotification() {
		Application app = RuntimeEnvironment.getApplication();
		// Registering at runtime lets sendBroadcast reach the receiver without a manifest entry.
		app.registerReceiver(new WmPushBroadcastReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("type", "bigtext")
				.putExtra("requester", "4242")
				.putExtra("ticker", "New gift")
				.putExtra("contentTitle", "Gift")
				.putExtra("contentText", "A gift waits")
				.putExtra("bigText", "A gift waits for you in the mailbox")
				.putExtra("link", "http://127.0.0.1:18480/web/event");
		app.sendBroadcast(push);
		// Broadcast delivery runs on the main looper, so it is idled before the notification is
		// read.
		ShadowLooper.idleMainLooper();

		// Requester 4242 becomes the notification id.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4242);
		assertEquals("Gift", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A gift waits", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("A gift waits for you in the mailbox", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("New gift", notification.tickerText.toString());
		assertEquals("http://127.0.0.1:18480/web/event", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

		// with the app's own task on top the message is posted without sound, but still shows what it says
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, "Top");
		// setTasks makes the shadow ActivityManager report one running task whose top activity
		// belongs to this app.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// putExtra changes the same intent, so only the requester differs, and the second
		// notification lands under 4343 without replacing the first.
		app.sendBroadcast(push.putExtra("requester", "4343"));
		ShadowLooper.idleMainLooper();

		notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4343);
		// A small icon is still set on the quieter notification.
		assertNotNull(notification.getSmallIcon());
		assertEquals("Gift", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A gift waits", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("http://127.0.0.1:18480/web/event", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
		assertNull(notification.sound);
	}
}

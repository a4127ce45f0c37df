/*
 * Runs AlarmReceiver's queue against the shadow AlarmManager and NotificationManager:
 * handleCreate, addAlarm and startAlarm set up the queue, and each direct onReceive call plays the
 * part of one alarm going off. The test checks that the earlier alarm is shown first even though
 * it was added second, that the next alarm is scheduled relative to the first, and that nothing is
 * left scheduled after the last one.
 */
package kr.co.dalraria.global.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Queued alarms fire one at a time, earliest first, each as a notification while the game is not in front. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void alarmsFireInTimeOrderAndEachPostsItsNotification() {
		Context ctx = RuntimeEnvironment.getApplication();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		AlarmReceiver.handleCreate(ctx);
		// Adding the later alarm first shows that the order comes from the delay and not from the
		// order of insertion.
		AlarmReceiver.addAlarm(120000, "Second", "text 2", ctx);
		AlarmReceiver.addAlarm(60000, "First", "text 1", ctx);

		AlarmReceiver.startAlarm(ctx);
		ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarmManager).getNextScheduledAlarm();
		new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class));

		// Both notifications use the same id, so the second replaces the first and is read back
		// under that id.
		Notification shown = shadowOf(notificationManager).getNotification(StatusBarNotifier.NOTIFICATION_ID);
		assertEquals("First", shadowOf(shown).getContentTitle());
		assertEquals("text 1", shadowOf(shown).getContentText());
		// The delays are 60000 and 120000 ms, so the second trigger lies 60000 ms after the first;
		// the extra second of tolerance covers time that passes while the test runs.
		ShadowAlarmManager.ScheduledAlarm second = shadowOf(alarmManager).getNextScheduledAlarm();
		long gap = second.getTriggerAtMs() - first.getTriggerAtMs();
		assertTrue("gap " + gap, gap >= 60000 && gap < 61000);

		new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class));
		shown = shadowOf(notificationManager).getNotification(StatusBarNotifier.NOTIFICATION_ID);
		assertEquals("Second", shadowOf(shown).getContentTitle());
		assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
	}
}

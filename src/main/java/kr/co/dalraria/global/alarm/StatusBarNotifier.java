package kr.co.dalraria.global.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;

public class StatusBarNotifier 
{

	private final static String TAG = "StatusBarNotify";
	/**
	 * Shown as the notification number. It is reset to 0 whenever any notification is removed.
	 */
	private static int notificationNumber = 0;
	public static final int NOTIFICATION_ID = 0x10001001;
	public static final int NOTIFICATION_ID_ALT = 0x10001002;
	public static boolean useSound = true; 

    private static void log(String msg) {
    }

    public static void removeNotification(Context ctx, int notificationId)
    {
    	log("removeStatusBarNotify");
		NotificationManager notificationManager =
    		(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
    	// Cancelling an id that is not showing does nothing.
    	notificationManager.cancel(notificationId);
    	notificationNumber = 0;
    	
    }
	
	public static void showNotification(Context ctx, String title, String msg, int notificationId) 
	{
		
		// Get a handle to the notification manager
		NotificationManager notificationManager =
    		(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		// Get the time when the notification was created
		long notificationTime = System.currentTimeMillis();
		
		// Create a new Notification object
		Notification note = new Notification(R.drawable.toast_icon,msg,notificationTime);
						
		// Create a PendingIntent that opens the main activity
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, everytown.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
		
		// Fill out the object with information not included when it was constructed
		note.setLatestEventInfo(ctx, title, msg, contentIntent);
		
		// Cancel the notification when it is clicked
		note.flags = note.flags | Notification.FLAG_AUTO_CANCEL;
		
		// Either the sound or the vibration is used, never both.
		if (useSound)
		{
			// The sound is addressed by package name and resource id, so the URI must match this
			// app's package.
			note.sound = Uri.parse("android.resource://kr.co.dalraria.global.everytown/2131099648");
		} 
		else
		{
			// Pattern in milliseconds: wait 100, vibrate 300, pause 100, vibrate 300, pause 100.
			long[] vibrate = {100, 300, 100, 300, 100};
			note.vibrate = vibrate;
		}
			
		note.number = ++notificationNumber;
		
		notificationManager.notify(notificationId, note);
	}
	
	
}

/*
 * Turns each incoming push message into a system notification, with different settings for when
 * the app is in the foreground and when it is not. Both paths pass the message's pending intent,
 * title and text to the builder. Each copies the vibrate pattern only when it is non-empty, then
 * overwrites the flags field. The notification is posted under an id taken from the current time.
 */
package kr.co.dalraria.global.everytown;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.do_;

import com.valdaria.weme.WmSystem;
import com.valdaria.weme.push.WmPushBroadcastReceiver;
import com.valdaria.weme.push.WmPushMessage;

public class PushBroadcastReceiver extends WmPushBroadcastReceiver
{
  /**
   * In the foreground, only the icon, title, text and tap intent are set, with the vibrate pattern
   * and FLAG_ONLY_ALERT_ONCE. The ticker, time and sound are set only in the background.
   */
  protected void handlePushMessage(Context context, WmPushMessage pushMessage) {
    PendingIntent pendingIntent = pushMessage.getAppPendingIntent();

    String ticker = pushMessage.getTicker();
    String title = pushMessage.getContentTitle();
    String body = pushMessage.getContentText();
        
    Uri notifySound = Uri.parse("android.resource://kr.co.dalraria.global.everytown/2131099648");
    
    long[] vibrateSet = pushMessage.getVibratePattern();

    // Captured before building, but used only in the background branch.
    long currentTimeInMillis = System.currentTimeMillis();
    
    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification;
    if (WmSystem.isAppForeground(context))
    {
      do_ builder = new do_(context).a(R.drawable.toast_icon).a((CharSequence) title).b((CharSequence) body).a(pendingIntent);

      notification = builder.c();
      if (vibrateSet.length >= 1)
      {
        notification.vibrate = vibrateSet;
      }

      // Plain assignment replaces every flag set by the builder, so this notification has no
      // auto-cancel flag and stays after being tapped.
      notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
    }
    else
    {
      do_ builder = new do_(context);
      builder.a(pendingIntent);
      builder.e(ticker);
      builder.a(R.drawable.toast_icon);
      builder.a((CharSequence) title);
      builder.b((CharSequence) body);
      builder.a(currentTimeInMillis);

      notification = builder.c();

      if (notifySound != null)
        notification.sound = notifySound;
      else
        notification.defaults |= 1;

      if (vibrateSet.length >= 1)
      {
        notification.vibrate = vibrateSet;
      }

      // Assignment again drops any other flags; auto-cancel removes the notification when the user
      // taps it.
      notification.flags = Notification.FLAG_AUTO_CANCEL;
    }
    // The long millisecond clock is cut to its low 32 bits, so ids can be negative, and pushes in
    // different milliseconds usually get separate ids. For example, 4294967297 becomes 1.
    manager.notify((int)System.currentTimeMillis(), notification);
  }
}

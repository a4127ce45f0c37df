/*
 * Turns incoming push intents into status-bar notifications. onReceive gets a message type from
 * gcm.a(intent) and, for type "gcm", wraps the intent in a WmPushMessage and passes it to
 * handlePushMessage, which subclasses may override and which by default calls setPushNotification.
 * That method chooses the builder content from the message type and whether the app is in the
 * foreground. Every path ends in setNotificationInBackground, which applies sound, vibration and
 * flags and posts through NotificationManager under the message's requester code. For big-image
 * messages with a URL, the image request and the post run inside a Runnable handed to
 * ThreadPoolManager.run.
 */
package com.valdaria.weme.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.dm;
import android.support.v4.app.dn;
import android.support.v4.app.do_;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.e.a_2;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.HttpManager;
import com.valdaria.weme.common.HttpManager.HttpResponseType;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.push.WmPushMessage.WmPushTypes;

/**
 * This class is for the weme Push Notification. Please Override this class and
 * "handlePushMessage" method to your own implements.
 */

public class WmPushBroadcastReceiver extends BroadcastReceiver {

    protected static final String TAG = "WmPushBroadcastReceiver";
    protected static final String DOMAIN = "WmPush";

    /**
     * Edits the Notification returned by notificationBuilder.c() directly. With addDefaults, an
     * explicit soundUri wins over the default sound, and vibration is set only for a pattern with
     * at least one entry.
     */
    final void setNotificationInBackground(Context context, int requesterCode, do_ notificationBuilder,
            Uri soundUri, long[] vibratePattern, int flags, boolean addDefaults) {

        final Notification n = notificationBuilder.c();

        if (addDefaults) {
            if (soundUri != null) {
                n.sound = soundUri;
            } else {
                n.defaults |= Notification.DEFAULT_SOUND;
            }

            if (1 <= vibratePattern.length) {
                n.vibrate = vibratePattern;
            }
        }

        // Plain assignment, so any flags the builder already set are replaced by the caller's
        // flags.
        n.flags = flags;

        // set a id.
        if (requesterCode < 0) {
            // use currenttimemillis. this method is not good . please set the
            // requester code.
            requesterCode = (int) System.currentTimeMillis();
        }

        // notify to task bar.
        showNotificationOnStatus(context, requesterCode, n);

    }

    private void showNotificationOnStatus(Context context, int requesterCode, Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationManager.notify replaces a showing notification with the same id, so messages
        // sharing a requester code show as one entry. The time-based fallback gives posts made at
        // different milliseconds different ids.
        notificationManager.notify(requesterCode, notification);
    }

    /**
     * Subclasses override this hook to handle the message themselves; calling super keeps the
     * default notification.
     */
    protected void handlePushMessage(Context context, WmPushMessage pm) {
        setPushNotification(context, pm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a_2 gcm = a_2.a(context);
        String messageType = gcm.a(intent);
        // Only the type "gcm" is turned into a message; other types are just logged.
        if ("gcm".equals(messageType)) {
            WmPushMessage pushMessage = new WmPushMessage(context, intent);
            Log.d(TAG, "Push Message: " + pushMessage);
            handlePushMessage(context, pushMessage);

        } else {
            Log.v(TAG, "MessageType= " + messageType);
        }

        // Set for every message type once handling returns; on the big-image path the download may
        // still be running at this point.
        setResultCode(Activity.RESULT_OK);
    }

    protected void setPushNotification(final Context context, final WmPushMessage pushMessage) {
        Log.v(TAG, "setPushNotification: " + pushMessage);
        // Used as the notification id, so a negative value makes setNotificationInBackground pick
        // a time-based id.
        final int requesterCode = pushMessage.getRequester();
        PendingIntent appPendingIntent = pushMessage.getAppPendingIntent();
        String tickerText = pushMessage.getTicker();

        String contentTitle = pushMessage.getContentTitle();
        String contentText = pushMessage.getContentText();
        int iconResourceId = pushMessage.getIconId();
        final Uri soundUri = pushMessage.getSoundUri();
        final long[] vibratePattern = pushMessage.getVibratePattern();
        long when = System.currentTimeMillis();

        // In the foreground the notification is posted with only its icon, title, text and link,
        // and with addDefaults false, so no sound or vibration is added here.
        if (WmSystem.isAppForeground(context)) {
            // Title and text go in as plain strings even for HTML messages, and this branch sets
            // no ticker, timestamp or style.
            setNotificationInBackground(context, requesterCode,
                    new do_(context).a(iconResourceId).a(contentTitle).b(contentText).a(appPendingIntent),
                    null, vibratePattern, Notification.FLAG_AUTO_CANCEL
                            | Notification.FLAG_ONLY_ALERT_ONCE, false);
        } else {
            // Declared final because the download Runnable below captures this builder and
            // finishes it there.
            final do_ notificationBuilder = new do_(context);

            notificationBuilder.a(appPendingIntent);
            notificationBuilder.e(tickerText);
            notificationBuilder.a(iconResourceId);
            notificationBuilder.a(when);

            WmPushMessage.WmPushTypes pushType = pushMessage.getPushType();

            // For HTML messages the HTML title and text are preferred, with the plain title and
            // text as fallback; either way the string passes through Html.fromHtml.
            if (WmPushTypes.WM_PUSH_TYPE_HTML == pushType) {
                String contentHtmlTitle = pushMessage.getHTMLTitle();
                if (TextUtils.isEmpty(contentHtmlTitle))
                    notificationBuilder.a(Html.fromHtml(contentTitle));
                else {
                    notificationBuilder.a(Html.fromHtml(contentHtmlTitle));
                }

                String contentHtmlText = pushMessage.getHTMLText();
                if (TextUtils.isEmpty(contentHtmlText))
                    notificationBuilder.b(Html.fromHtml(contentText));
                else {
                    notificationBuilder.b(Html.fromHtml(contentHtmlText));
                }
            } else {
                // Empty plain fields are skipped, so the builder gets no title or text for them.
                if (!TextUtils.isEmpty(contentTitle))
                    notificationBuilder.a(contentTitle);
                if (!TextUtils.isEmpty(contentText))
                    notificationBuilder.b(contentText);

                // A big-text message whose text is empty is posted like a plain one.
                if (WmPushTypes.WM_PUSH_TYPE_BIGTEXT == pushType) {
                    String text = pushMessage.getBigText();
                    if (!TextUtils.isEmpty(text)) {
                        notificationBuilder.a(new dn().c(text));
                    }
                } else if (WmPushTypes.WM_PUSH_TYPE_BIGIMAGE == pushType) {
                    final String url = pushMessage.getBigImageUrl();
                    final String summaryText = pushMessage.getSummaryText();
                    WmLog.v(TAG, "setPushNotification image Url : " + url);
                    // With an empty URL the code falls through and posts at once without an image.
                    if (!TextUtils.isEmpty(url)) {
                        // download the big image off the receiver thread, then notify
                        ThreadPoolManager.run(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = null;
                                    ResponseData responseData = HttpManager.requestGET(context, url, null,
                                            HttpResponseType.BITMAP).toResponseData(DOMAIN);
                                    // A failed request or a null body still posts the notification
                                    // below, only without the dm style.
                                    if (responseData.getResult().isSuccess() && responseData.getResponse() != null) {
                                        bitmap = (Bitmap) responseData.getResponse();

                                        dm style = new dm().a(bitmap).b(
                                                summaryText);
                                        notificationBuilder.a(style);
                                    } else {
                                        WmLog.e(TAG, "failed to downalod image: " + responseData);
                                    }
                                    setNotificationInBackground(context, requesterCode, notificationBuilder, soundUri,
                                            vibratePattern, Notification.FLAG_AUTO_CANCEL
                                                    | Notification.FLAG_ONLY_ALERT_ONCE, true);
                                } catch (Exception e) {
                                    // An exception in the request or the post is only logged, so
                                    // no notification appears for that message.
                                    WmLog.e(TAG, e.toString(), e);
                                }
                            }
                        });
                        // Returning here keeps the shared call below from posting a second
                        // notification without the image before the download ends.
                        return;
                    }

                }
            }

            // Reached by every background case except a big-image message with a non-empty URL.
            setNotificationInBackground(context, requesterCode, notificationBuilder, soundUri, vibratePattern,
                    Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE, true);

        }
    }
}

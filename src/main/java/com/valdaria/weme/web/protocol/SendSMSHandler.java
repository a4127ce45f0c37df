/*
 * Opens a messaging screen with the message parameter prefilled as the body, using the activity
 * passed in to start it.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;

public class SendSMSHandler extends WebAppProtocolHandler {
    private static final String TAG = "WebAppProtocolHandler";

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {
        // The intent can only be started from an activity, so without one the call fails as not
        // initialized before anything is scheduled.
        if (activity == null) {
            WmLog.e(TAG, "SendSMSHandler handleInternal: activity is null");
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }
        final String queryParameter = uri.getQueryParameter("message");

        // The intent is started later on the UI thread, so success is returned before it runs. A
        // missing SMS activity is only logged and never reported to the page.
        UiThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("sms_body", queryParameter);
                sendIntent.setType("vnd.android-dir/mms-sms");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    WmLog.e(TAG, "SendSMSHandler handleIntenal: Can not find SMS activity");
                }
            }
        });
        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }
}

/*
 * Shows the message parameter as a short toast and reports success at once. The toast is posted to
 * the UI thread through UiThreadManager, so the method returns before the toast appears; the
 * WebView's context is used to build it.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.valdaria.weme.WmError;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;

public class ToastHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {
        final String queryParameter = uri.getQueryParameter("message");

        UiThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(view.getContext(), queryParameter, Toast.LENGTH_SHORT).show();
            }
        });

        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

/*
 * Writes the message parameter of a web page request to the debug log under the WebAppLog tag. It
 * always reports success, so the page's callback receives the success code.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;

public class LogHandler extends WebAppProtocolHandler {
    private static final String TAG = "WebAppLog";

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {
        String message = uri.getQueryParameter("message");
        WmLog.d(TAG, message);
        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

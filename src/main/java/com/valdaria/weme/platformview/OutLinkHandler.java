/*
 * Opens the URL from the request's url query parameter in whatever app handles ACTION_VIEW for it,
 * outside the WebView. It answers NOT_INITIALIZED without an activity, INVALID_PARAMETER for a
 * missing or empty url, NOT_SUPPORTED when no app can view it, and success once the activity
 * starts.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.web.protocol.WebAppProtocolHandler;

public class OutLinkHandler extends WebAppProtocolHandler {
    private static final String TAG = "WebAppProtocolHandler";

    @Override
    protected ResponseData handleInternal(final Activity activity, final WebView webView, final Uri uri) {
        if (activity == null) {
            WmLog.e(TAG, "OutLink handleInternal: activity is null");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            WmLog.e(TAG, "OutLink handleInternal: url is empty");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        // The url goes through Uri.parse unchanged, so the page must send an absolute URL that the
        // system can resolve.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            WmLog.e(TAG, "MailToHandler handleInternal: Can nout found web browser");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_NOT_SUPPORTED));
        }

        return new ResponseData(WmError.getSuccessResult("WebAppProtocol"));
    }
}

/*
 * Opens an app by its urlScheme and, if that fails, opens marketUrl in a viewer instead.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.AppUtil;

public class LaunchAppHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {

        String urlScheme = uri.getQueryParameter("urlScheme");
        String marketUrl = uri.getQueryParameter("marketUrl");
        uri.getQueryParameter("requesterUri");

        // Without a scheme nothing is tried, and the call ends as an invalid-parameter error.
        if (TextUtils.isEmpty(urlScheme)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        boolean result = AppUtil.launchApp(view.getContext(), urlScheme);

        // The outcomes are: the app launched or the market page opened gives success; a failed
        // launch with no marketUrl gives invalid parameter; a failed launch where the market URL
        // cannot be opened gives not supported.
        if (result == false) {
            // Fall back to the market page when the app can't be launched
            if (TextUtils.isEmpty(marketUrl)) {
                return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
            } else if (!AppUtil.launchViewer(view.getContext(), marketUrl)) {
                return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
            }
        }

        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

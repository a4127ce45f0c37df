/*
 * Opens the url parameter in a viewer app and reports not supported when AppUtil.launchViewer
 * returns false. Unlike the market handlers, it does not check for a missing url but passes it
 * straight on.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.AppUtil;

public class OpenBrowserHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {

        String url = uri.getQueryParameter("url");

        if (!AppUtil.launchViewer(view.getContext(), url)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
        }

        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

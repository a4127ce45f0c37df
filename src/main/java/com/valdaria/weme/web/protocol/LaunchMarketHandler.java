/*
 * Opens the marketUrl parameter in a viewer. It reports invalid parameter when the URL is missing
 * or empty, and not supported when AppUtil.launchViewer returns false.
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

public class LaunchMarketHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {

    	String marketUrl = uri.getQueryParameter("marketUrl");
    	uri.getQueryParameter("requesterUri");

        if (TextUtils.isEmpty(marketUrl)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        // Success means only that launchViewer returned true; nothing here waits for the page to
        // appear.
        if (!AppUtil.launchViewer(view.getContext(), marketUrl)) {
            return new ResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED));
        }

        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

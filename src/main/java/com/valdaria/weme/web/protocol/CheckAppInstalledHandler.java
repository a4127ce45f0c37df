/*
 * Reports whether each app named urlScheme1 to urlSchemeN in the query is installed, as an array
 * literal string in the same order. For numOfApps=2, where only the first app is present, it
 * returns "[true,false]"; 0 gives "[]".
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valdaria.weme.WmError;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.AppUtil;

public class CheckAppInstalledHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {

        int numOfApps = Integer.parseInt(uri.getQueryParameter("numOfApps"));

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < numOfApps; i++) {
            String urlScheme = uri.getQueryParameter("urlScheme" + (i + 1));
            boolean isInstalled = AppUtil.isInstalled(view.getContext(), urlScheme);
            // A comma goes before every entry but the first, which keeps the literal well formed.
            if (i > 0) {
                sb.append(",");
            }
            sb.append(Boolean.toString(isInstalled));
        }
        sb.append("]");

        return new ResponseData(WmError.getSuccessResult(DOMAIN), sb.toString());
    }

}

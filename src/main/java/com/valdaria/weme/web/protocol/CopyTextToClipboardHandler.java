/*
 * Copies the text parameter to the clipboard and then shows a short toast confirming the copy. The
 * clipboard is written on the calling thread. The toast is posted to the UI thread, and success is
 * returned without waiting for it.
 */
package com.valdaria.weme.web.protocol;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.valdaria.weme.WmError;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.util.DeviceUtil;

public class CopyTextToClipboardHandler extends WebAppProtocolHandler {

    @Override
    protected ResponseData handleInternal(final Activity activity,
            final WebView view, final Uri uri) {
        String content = uri.getQueryParameter("text");
        final String queryParameter = uri.getQueryParameter("completeMessage");

        DeviceUtil.setClipboardText(view.getContext(), content, content);

        UiThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                // The completeMessage parameter replaces the toast text; when it is absent, the
                // default English text is shown.
                String completeMessage = queryParameter != null ? queryParameter : "Copied to clipboard";
                Toast.makeText(view.getContext(), completeMessage, Toast.LENGTH_SHORT).show();
            }
        });

        return new ResponseData(WmError.getSuccessResult(DOMAIN));
    }

}

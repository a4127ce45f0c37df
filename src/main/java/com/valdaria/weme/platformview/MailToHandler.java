/*
 * Handles a page request to compose an email. It reads receiveMail and content from the request
 * URI, builds a mailto URI whose body is the content followed by game, player, device and version
 * details, and starts an ACTION_SENDTO activity. Each outcome comes back as a ResponseData in the
 * WebAppProtocol domain: not initialized without an activity, invalid parameter without content,
 * not supported when no mail app exists, and success otherwise.
 */
package com.valdaria.weme.platformview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.WmSystem;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.util.DeviceUtil;
import com.valdaria.weme.web.protocol.WebAppProtocolHandler;

public class MailToHandler extends WebAppProtocolHandler {
    private static final String TAG = "WebAppProtocolHandler";

    @Override
    protected ResponseData handleInternal(final Activity activity, final WebView webView, final Uri uri) {
        if (activity == null) {
            WmLog.e(TAG, "MailToHandler handleInternal: activity is null");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_NOT_INITIALIZED));
        }

        String receiveMail = uri.getQueryParameter("receiveMail");
        if (TextUtils.isEmpty(receiveMail)) {
            WmLog.e(TAG, "MailToHandler handleInternal: receiveMail is empty");
            // A missing recipient is allowed; the mail app opens with an empty address for the
            // user to fill in.
            receiveMail = "";
        }

        String content = uri.getQueryParameter("content");
        if (TextUtils.isEmpty(content)) {
            WmLog.e(TAG, "MailToHandler handleInternal: content is empty");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_INVALID_PARAMETER));
        }

        // 본문에 게임, 플레이어, 기기 정보를 덧붙인다.
        String mailtoBuilder = String.format("mailto:%s?subject=%s&body=%s",
                Uri.encode(receiveMail, "@"),
                "",
                Uri.encode(String.format("%s\n\n", content)
                        + String.format("Game: %s\n", WmCore.getInstance().getConfiguration().getGameCode())
                        + String.format("PlayerKey: %s\n", WmCore.getInstance().getPlayerKey())
                        + String.format("Device: %s\n", DeviceUtil.getDeviceModel())
                        + String.format("Game Version: %s\n", WmCore.getInstance().getConfiguration().getGameVersion())
                        + String.format("OS Version: %s\n", WmSystem.getOSVersion()))
        );
        WmLog.d(TAG, "MailToHandler handleInternal: " + mailtoBuilder);

        // ACTION_SENDTO with mailto data limits the choice to apps that handle mailto, which keeps
        // general share targets out.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mailtoBuilder));

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            WmLog.e(TAG, "MailToHandler handleInternal: Can not found email activity");
            return new ResponseData(WmError.getResult("WebAppProtocol", WmErrorCode.WM_ERR_NOT_SUPPORTED));
        }

        return new ResponseData(WmError.getSuccessResult("WebAppProtocol"));
    }
}

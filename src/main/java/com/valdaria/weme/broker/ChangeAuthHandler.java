/*
 * Sends changed player information and auth data through WmCore.changeAuth, and a
 * ChangeAuthResponder relays the outcome. The request must carry "playerInfoData" and "authData"
 * maps in securedData. Without a WmCore instance, a ChangeAuthNotInitialized runnable sends the
 * not-initialized error instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPlayerInfo;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

/**
 * 변경된 플레이어 정보를 Weme 인증 서버로 전달하여 Weme 인증 서버의 정보를 업데이트함.
 */
final class ChangeAuthHandler implements WmInterfaceBrokerAsyncHandler {

    @Override
    public void handle(Activity activity, String uri, String requestId, Map<String, Object> securedData, WmInterfaceBrokerCallback callback) {
        WmCore wemeSDK = WmCore.getInstance();
        if (wemeSDK != null) {
            // The cast to Map<String, String> is unchecked. A map whose values are not Strings
            // passes here and fails only when the entries are read as Strings.
            @SuppressWarnings("unchecked")
            Map<String, String> playerInfoData = (Map<String, String>)securedData.get("playerInfoData");
            // authData is built from the raw "authData" map before changeAuth runs. The player
            // info is converted inside the call itself.
            WmAuthData authData = WmAuthData.createAuthData((Map<String, Object>)securedData.get("authData"));
            wemeSDK.changeAuth(WmPlayerInfo.createPlayerInfo(playerInfoData), authData, new ChangeAuthResponder(this, callback, uri, requestId));
        } else {
            // The error reply is wrapped in a Runnable and passed to
            // UiThreadManager.runOnUiThread.
            UiThreadManager.runOnUiThread(new ChangeAuthNotInitialized(this, callback, uri, requestId));
        }
    }
}

/*
 * Builds Google auth data for the Weme auth server from accessToken, userId, clientId and
 * clientSecret in the request and returns it synchronously. Without a WmCore instance, the
 * not-initialized error string is returned instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler;

import java.util.Map;

import org.a.a.d;

/**
 * 입력받은 accessToken, userId, clientId, clientSecret 을 이용하여 Weme 인증 서버에 전달할 WmAuthData 를 생성하여 반환
 */
final class GoogleAuthDataHandler implements WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> secureData) {
        WmCore wemeSDK = WmCore.getInstance();
        if (wemeSDK != null) {
            // Each of the four values must be a String or its cast throws ClassCastException. A
            // missing key passes null in that position, and the argument order must match
            // createGoogleAuthData.
            WmAuthData authData = WmAuthData.createGoogleAuthData(
                (String)secureData.get("accessToken"),
                (String)secureData.get("userId"),
                (String)secureData.get("clientId"),
                (String)secureData.get("clientSecret")
            );

            d jsonObject = new d();
            // The reply holds getAuthDataMap under "authData". requestId is null because the reply
            // is returned directly.
            jsonObject.put("authData", authData.getAuthDataMap());
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, jsonObject);
        } else {
            return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
        }
    }
}

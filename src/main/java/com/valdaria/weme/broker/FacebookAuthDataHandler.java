/*
 * Builds Facebook auth data for the Weme auth server from the request's accessToken and userId and
 * returns it synchronously. Without a WmCore instance, the not-initialized error string is
 * returned instead.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler;

import java.util.Map;

import org.a.a.d;

/**
 * 입력받은 accessToken 과 userId 를 이용하여 Weme 인증 서버에 전달할 WmAuthData 를 생성하여 반환
 */
final class FacebookAuthDataHandler implements WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> secureData) {
        WmCore wemeSDK = WmCore.getInstance();
        if (wemeSDK != null) {
            // Both values must be Strings or the casts throw ClassCastException. An absent key
            // yields null for that argument.
            WmAuthData authData = WmAuthData.createFacebookAuthData((String) secureData.get("accessToken"), (String) secureData.get("userId"));

            d jsonObject = new d();
            // The reply holds the map from getAuthDataMap under "authData". Its requestId is null
            // because the reply is the return value.
            jsonObject.put("authData", authData.getAuthDataMap());
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, jsonObject);
        } else {
            return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
        }
    }
}

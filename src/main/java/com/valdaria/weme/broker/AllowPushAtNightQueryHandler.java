/*
 * Reports the current night-push setting synchronously, returning the response string directly
 * rather than through a callback.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmPushService;
import com.valdaria.weme.broker.WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler;

import java.util.Map;

import org.a.a.d;

/**
 * 야간 푸시를 허용할지 여부를 조회
 */
final class AllowPushAtNightQueryHandler implements WmInterfaceBrokerSyncHandler {
    @Override
    public String handle(Activity activity, String uri, Map<String, Object> secureData){
        if (WmCore.getInstance() != null) {
            d jsonObject = new d();
            // The value from WmPushService.isAllowPushAtNight is stored under key "allow".
            jsonObject.put("allow", WmPushService.isAllowPushAtNight());
            // requestId is null because the reply is returned immediately and needs no matching.
            return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, jsonObject);
        } else {
            // Without a WmCore instance, the not-initialized error string is returned instead.
            return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
        }
    }
}

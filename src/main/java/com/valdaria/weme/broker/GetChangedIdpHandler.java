/*
 * Answers the changed-idp query synchronously with one of three replies: the not-initialized error
 * when WmCore has no instance, an auth-failure error when it is not authorized, else success with
 * "changedIdp" from WmCore.getChangedIdp().
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;

import java.util.Map;

import org.a.a.d;

final class GetChangedIdpHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler {
    GetChangedIdpHandler() {
    }

    @Override
    public String handle(Activity activity, String uri, Map<String, Object> param) {
        WmCore core = WmCore.getInstance();
        if (core != null) {
            if (core.isAuthorized()) {
                d ret = new d();
                ret.put("changedIdp", core.getChangedIdp());
                return InterfaceBrokerUtil.makeSuccessResponseJSONString(uri, null, ret);
            }
            // Authorization is checked before getChangedIdp is read, so an unauthorized session
            // gets a WM_ERR_AUTH_FAILURE result instead of a value.
            return InterfaceBrokerUtil.makeResponseJSONString(uri, null, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_AUTH_FAILURE));
        }
        return InterfaceBrokerUtil.getNotInitializedSDKError(uri, null);
    }
}

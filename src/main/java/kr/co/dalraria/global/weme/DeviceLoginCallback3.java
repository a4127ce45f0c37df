/*
 * First stage of device login: a successful device auth passes its WmAuthData to WmCore's login
 * with a CoreLoginCallback, which reports the final result, while a failed device auth reports
 * false at once and never reaches WmCore.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmDeviceAuth.WmDeviceLoginCallback;
import com.valdaria.weme.WmError;

class DeviceLoginCallback3 implements WmDeviceLoginCallback {
    final DeviceLoginTask controller;

    DeviceLoginCallback3(DeviceLoginTask deviceloginTask) {
        controller = deviceloginTask;
    }

    @Override
    public void onLogin(WmError wmerror, WmAuthData wmauthdata) {
        if (wmerror.isSuccess()) {
            WmCore.getInstance().login(wmauthdata, new CoreLoginCallback(this));
        } else {
            WemeManager.handleWemePlatformError(wmerror);
            WemeManager.postLoginResult(false);
        }
    }
}

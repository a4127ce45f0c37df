package kr.co.dalraria.global.weme;

import android.util.Log;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPushService;
import com.valdaria.weme.push.GCMPushManager;

import kr.co.dalraria.global.everytown.everytown;

/**
 * Result of the push permission request. The engine gets the GCM registration id, or "" when the
 * request failed.
 */
class PushAllowCallback implements WmPushService.WmRequestAllowPushMessageCallback {
	final WemeManager manager;

	PushAllowCallback(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResponseAllowPushMessage(WmError error) {
		Log.d("WemeManager", "onResponseAllowPushMessage: " + error);
		String registrationId = error.isSuccess() ? GCMPushManager.getRegistrationId(everytown.getContext()) : "";
		everytown.getGlSurfaceView().queueEvent(new GcmRegisteredTask(registrationId));
	}
}

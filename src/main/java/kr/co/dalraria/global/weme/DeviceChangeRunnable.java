package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmDeviceAuth;
import com.valdaria.weme.WmError;

import kr.co.dalraria.global.everytown.everytown;

/**
 * Runs on the UI thread: asks WeMe to move the device account to another device. Success reaches
 * the engine on the GL thread, a failure goes to the platform error handler.
 */
class DeviceChangeRunnable implements Runnable, WmDeviceAuth.WmDeviceChangeRequestCallback {
	final WemeManager manager;

	DeviceChangeRunnable(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WmDeviceAuth.requestDeviceChange(everytown.getActivity(), this);
	}

	@Override
	public void onRequestDeviceChange(WmError error, WmAuthData authData) {
		if (error.isSuccess()) {
			everytown.getGlSurfaceView().queueEvent(new DeviceChangeSuccessTask());
		} else {
			WemeManager.handleWemePlatformError(error);
		}
	}
}

package kr.co.dalraria.global.weme;

import android.util.Log;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlatformView;

/**
 * Result of the platform view. A failure goes to the platform error handler.
 */
class PlatformViewCallback implements WmPlatformView.WmWebViewCallback {
	final WemeManager manager;

	PlatformViewCallback(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResponse(WmError error) {
		Log.d("WemeManager", "showPlatformView: " + error);
		if (!error.isSuccess()) {
			WemeManager.handleWemePlatformError(error);
		}
	}
}

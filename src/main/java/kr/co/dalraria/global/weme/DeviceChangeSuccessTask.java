/*
 * Queued on the GL thread by DeviceChangeRunnable after a device change succeeds.
 */
package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

class DeviceChangeSuccessTask implements Runnable {
	@Override
	public void run() {
		feverNative.platformSuccessChangeDevice();
	}
}

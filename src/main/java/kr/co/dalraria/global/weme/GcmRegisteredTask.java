package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread: hands the GCM registration id to the engine.
 */
class GcmRegisteredTask implements Runnable {
	private final String registrationId;

	GcmRegisteredTask(String registrationId) {
		this.registrationId = (registrationId == null) ? "" : registrationId;
	}

	@Override
	public void run() {
		feverNative.feverGCMRegisterd(registrationId);
	}
}

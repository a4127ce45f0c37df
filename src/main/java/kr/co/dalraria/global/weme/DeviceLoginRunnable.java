package kr.co.dalraria.global.weme;

/**
 * Runs on the UI thread: logs in with the device, as DeviceLoginTask does.
 */
class DeviceLoginRunnable implements Runnable {
	final WemeManager manager;

	DeviceLoginRunnable(WemeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		new DeviceLoginTask(manager, "device").run();
	}
}

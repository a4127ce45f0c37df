package kr.co.dalraria.global.camera;

/** Hears the lifecycle of the TaskHost it is added to. Each call does nothing unless overridden. */
abstract class TaskListener {

	public void onFinished(TaskHost host) {
	}

	public void onShown(TaskHost host) {
	}

	public void onHidden(TaskHost host) {
	}
}

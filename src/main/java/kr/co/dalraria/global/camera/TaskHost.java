package kr.co.dalraria.global.camera;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it is destroyed, shown and hidden, so the work it
 * started (such as a progress dialog) can follow it.
 */
public abstract class TaskHost extends Activity {

	private final ArrayList<TaskListener> listeners = new ArrayList<TaskListener>();

	void addListener(TaskListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** The listener's work is done: it hears nothing more. */
	void onFinished(TaskListener listener) {
		listeners.remove(listener);
	}

	// Each dispatch runs over a copy, since a listener may remove itself while it is told.

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
			listener.onFinished(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
			listener.onShown(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (TaskListener listener : new ArrayList<TaskListener>(listeners)) {
			listener.onHidden(this);
		}
	}
}

/*
 * Runs a task on a worker thread while a progress dialog is up, and posts DismissDialogTask to the
 * handler when the task ends, even on an exception. It registers with the host when constructed
 * and shows or hides the dialog with the host.
 */
package kr.co.dalraria.global.camera;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressTask extends TaskListener implements Runnable {
    final TaskHost host;
    final ProgressDialog dialog;
    private final Runnable task;
    private final Handler handler;
    private final Runnable dismissTask = new DismissDialogTask(this);

    public ProgressTask(TaskHost host, Runnable task, ProgressDialog dialog, Handler handler) {
        this.host = host;
        this.dialog = dialog;
        this.task = task;
        host.addListener(this);
        this.handler = handler;
    }

    @Override
    public void onFinished(TaskHost host) {
        // Dismisses now, then removes any queued copy of dismissTask so it does not run again
        // later.
        dismissTask.run();
        handler.removeCallbacks(dismissTask);
    }

    @Override
    public void onShown(TaskHost host) {
        dialog.show();
    }

    @Override
    public void onHidden(TaskHost host) {
        dialog.hide();
    }

    public void run() {
        try {
            task.run();
        } finally {
            handler.post(dismissTask);
        }
    }
}

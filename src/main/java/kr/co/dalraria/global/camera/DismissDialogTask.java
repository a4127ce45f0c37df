/*
 * Tells the host the task finished, then dismisses the progress dialog only while it still has a
 * window.
 */
package kr.co.dalraria.global.camera;

class DismissDialogTask implements Runnable {
    final ProgressTask owner;
    DismissDialogTask(ProgressTask progressTask) { owner = progressTask; }
    public void run() {
        owner.host.onFinished(owner);
        if (owner.dialog.getWindow() != null) {
            owner.dialog.dismiss();
        }
    }
}

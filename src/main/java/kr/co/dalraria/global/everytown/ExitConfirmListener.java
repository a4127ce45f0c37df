/*
 * Positive-button listener of the exit dialog. It queues a PausePulseTask on the GL thread, which
 * pauses the native side and then exits through the UI thread.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ShowExitDialogTask task;

    ExitConfirmListener(ShowExitDialogTask showExitDialogTask) {
        task = showExitDialogTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        everytown.getGlSurfaceView().queueEvent(new PausePulseTask(this));
    }
}

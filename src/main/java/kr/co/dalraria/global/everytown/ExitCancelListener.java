/*
 * Negative-button listener of the exit dialog; clicking it does nothing beyond the dismissal
 * AlertDialog performs on its own, so the game keeps running.
 */
package kr.co.dalraria.global.everytown;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final ShowExitDialogTask task;

    ExitCancelListener(ShowExitDialogTask showExitDialogTask) {
        task = showExitDialogTask;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Builds and shows the exit confirmation dialog over everytown.context, taking every label from
 * LanguageTable. The confirm button wires ExitConfirmListener, which starts the pause-then-exit
 * chain, and the cancel button wires ExitCancelListener, which leaves the game running. Because it
 * shows a dialog, it must run on the UI thread with an activity context.
 */
package kr.co.dalraria.global.everytown;

import android.app.AlertDialog;

import kr.co.dalraria.global.util.LanguageTable;

class ShowExitDialogTask implements Runnable {
    ShowExitDialogTask() {
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(everytown.context, R.style.Theme_AppCompat_Dialog);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(LanguageTable.getInstance().getString2("app_exit_title"));
        builder.setMessage(LanguageTable.getInstance().getString2("app_exit_message"));
        builder.setPositiveButton(LanguageTable.getInstance().getString2("app_exit_confirm"), new ExitConfirmListener(this));
        builder.setNegativeButton(LanguageTable.getInstance().getString2("app_exit_cancel"), new ExitCancelListener(this));
        builder.show();
    }
}

/*
 * Shows a short toast with the localized gcm_invalid_error text; it must run on a thread with a
 * Looper, such as the UI thread.
 */
package kr.co.dalraria.global.everytown;

import android.widget.Toast;

import kr.co.dalraria.global.util.LanguageTable;

class ShowInvalidErrorTask implements Runnable {
    ShowInvalidErrorTask() {
    }

    public void run() {
        Toast.makeText(everytown.context, LanguageTable.getInstance().getString2("gcm_invalid_error"), Toast.LENGTH_SHORT).show();
    }
}

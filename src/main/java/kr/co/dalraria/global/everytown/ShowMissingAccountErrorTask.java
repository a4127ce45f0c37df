/*
 * Shows a short toast with the localized gcm_account_missing_error text; it must run on a thread
 * with a Looper, such as the UI thread.
 */
package kr.co.dalraria.global.everytown;

import android.widget.Toast;

import kr.co.dalraria.global.util.LanguageTable;

class ShowMissingAccountErrorTask implements Runnable {
    ShowMissingAccountErrorTask() {
    }

    public void run() {
        Toast.makeText(everytown.context, LanguageTable.getInstance().getString2("gcm_account_missing_error"), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runnable posted through the progress bar so it runs on the UI thread; it makes the shared bar
 * visible.
 */
package kr.co.dalraria.global.everytown;

import android.view.View;

class ShowProgressTask implements Runnable {
    final TextInputPanel panel;

    ShowProgressTask(TextInputPanel textInputPanel) {
        panel = textInputPanel;
    }

    public void run() {
        TextInputPanel.progressBar.setVisibility(View.VISIBLE);
    }
}

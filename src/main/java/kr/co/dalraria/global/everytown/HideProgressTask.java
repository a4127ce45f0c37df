/*
 * Runnable posted through the progress bar so it runs on the UI thread; it makes the shared bar
 * INVISIBLE, which keeps its layout space.
 */
package kr.co.dalraria.global.everytown;

import android.view.View;

class HideProgressTask implements Runnable {
    final TextInputPanel panel;

    HideProgressTask(TextInputPanel textInputPanel) {
        panel = textInputPanel;
    }

    public void run() {
        TextInputPanel.progressBar.setVisibility(View.INVISIBLE);
    }
}

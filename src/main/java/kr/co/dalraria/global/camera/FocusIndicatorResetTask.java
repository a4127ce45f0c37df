/*
 * Runs on the timer's background thread, so it hands the indicator reversal to the UI thread
 * through runOnUiThread.
 */
package kr.co.dalraria.global.camera;

import java.util.TimerTask;

class FocusIndicatorResetTask extends TimerTask {
    final FocusIndicatorCallback callback;
    FocusIndicatorResetTask(FocusIndicatorCallback callback1) {
        callback = callback1; }

    public void run() {
        callback.clickListener.activity.activity.runOnUiThread
                (new ReverseTransitionRunnable(this));
    }
}

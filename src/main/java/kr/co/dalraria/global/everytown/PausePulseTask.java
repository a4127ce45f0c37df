/*
 * Runs on the GL thread, queued by ExitConfirmListener. It sets the native pause pulse, then posts
 * ExitTask to the UI thread, so the native side is paused before the activity finishes.
 */
package kr.co.dalraria.global.everytown;

import android.app.Activity;

class PausePulseTask implements Runnable {
    final ExitConfirmListener listener;

    PausePulseTask(ExitConfirmListener exitConfirmListener) {
        listener = exitConfirmListener;
    }

    public void run() {
        everytown.nativeBridge.setPausePulse();
        ((Activity) everytown.context).runOnUiThread(new ExitTask(this));
    }
}

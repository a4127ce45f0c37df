/*
 * Runnable the Line login callback queues on the GL thread after a user cancel; it calls the
 * native login-cancel entry point.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class CancelLineLoginTask implements Runnable {
    final LineLoginCallback callback;

    CancelLineLoginTask(LineLoginCallback lineLoginCallback) {
        callback = lineLoginCallback;
    }

    public void run() {
        feverNative.feverLoginTwitterCancel();
    }
}

/*
 * Runnable the Line login callback queues on the GL thread after a successful login; it hides the
 * native auth view.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class HideLineAuthViewTask implements Runnable {
    final LineLoginCallback callback;

    HideLineAuthViewTask(LineLoginCallback lineLoginCallback) {
        callback = lineLoginCallback;
    }

    public void run() {
        feverNative.feverSetauthView(false);
    }
}

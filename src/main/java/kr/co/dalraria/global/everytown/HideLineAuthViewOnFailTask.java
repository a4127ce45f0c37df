/*
 * Runnable the Line login callback queues on the GL thread when login fails other than by cancel;
 * it hides the native auth view.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class HideLineAuthViewOnFailTask implements Runnable {
    final LineLoginCallback callback;

    HideLineAuthViewOnFailTask(LineLoginCallback lineLoginCallback) {
        callback = lineLoginCallback;
    }

    public void run() {
        feverNative.feverSetauthView(false);
    }
}

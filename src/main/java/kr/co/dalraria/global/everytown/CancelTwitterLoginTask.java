/*
 * Runnable the Twitter login callback queues on the GL thread after a user cancel; it calls the
 * native login-cancel entry point.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class CancelTwitterLoginTask implements Runnable {
    final TwitterLoginCallback callback;

    CancelTwitterLoginTask(TwitterLoginCallback twitterLoginCallback) {
        callback = twitterLoginCallback;
    }

    public void run() {
        feverNative.feverLoginTwitterCancel();
    }
}

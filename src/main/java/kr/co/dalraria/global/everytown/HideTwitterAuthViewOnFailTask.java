/*
 * Runnable the Twitter login callback queues on the GL thread when login fails other than by
 * cancel; it hides the native auth view.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class HideTwitterAuthViewOnFailTask implements Runnable {
    final TwitterLoginCallback callback;

    HideTwitterAuthViewOnFailTask(TwitterLoginCallback twitterLoginCallback) {
        callback = twitterLoginCallback;
    }

    public void run() {
        feverNative.feverSetauthView(false);
    }
}

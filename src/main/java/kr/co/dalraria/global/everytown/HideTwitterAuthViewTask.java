/*
 * Runnable queued on the GL thread after a successful Twitter login, right before the auth data
 * goes to WemeManager; it hides the native auth view.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class HideTwitterAuthViewTask implements Runnable {
    final TwitterLoginCallback callback;

    HideTwitterAuthViewTask(TwitterLoginCallback twitterLoginCallback) {
        callback = twitterLoginCallback;
    }

    public void run() {
        feverNative.feverSetauthView(false);
    }
}

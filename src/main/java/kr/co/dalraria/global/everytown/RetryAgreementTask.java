/*
 * Runnable holding an AgreeAlertClickListener; when run, it calls the native retry for getting the
 * agreement.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class RetryAgreementTask implements Runnable {
    final AgreeAlertClickListener owner;

    RetryAgreementTask(AgreeAlertClickListener handler) {
    	owner = handler;
    }

    public void run() {
        feverNative.nativeRetryGetAgrement();
    }
}

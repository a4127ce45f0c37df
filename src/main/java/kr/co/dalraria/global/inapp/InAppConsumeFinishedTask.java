/*
 * Reports a consumed purchase to native code. run trims the purchase text to start at its first
 * '{', then calls feverNative.setConsumeFinished with it, the currency cached by
 * InAppConsumeListener, the country code and true.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;

class InAppConsumeFinishedTask implements Runnable{
    final InAppConsumeListener listener;
    private final Purchase purchase;

    InAppConsumeFinishedTask(InAppConsumeListener listener, Purchase purchase) {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        String info = listener.manager.extractJson(purchase.toString());
        Log.d("InappManager", "info : " + info);
        feverNative.setConsumeFinished(info, listener.manager.currency, everytown.mCountryCode, true);
    }
}

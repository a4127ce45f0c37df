/*
 * Reports a consumed back-end purchase to native code. run cuts the purchase text to start at its
 * first '{', then passes it with the manager's currency, the country code and true to
 * feverNative.setConsumeBackEndFinished.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;

class BackEndConsumeFinishedTask implements Runnable{
    final BackEndConsumeListener listener;
    private final Purchase purchase;

    BackEndConsumeFinishedTask(BackEndConsumeListener listener, Purchase purchase){
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        String info = listener.manager.extractJson(purchase.toString());
        Log.d("InappManager", "info : " + info);
        feverNative.setConsumeBackEndFinished(info, listener.manager.currency, everytown.mCountryCode, true);
    }
}

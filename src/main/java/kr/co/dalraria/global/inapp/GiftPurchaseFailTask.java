/*
 * Queued for purchase responses -1005 or 1; run gives feverNative.setGiftEndPurchaseFail the
 * developer payload saved by the last InappManager.purchase call.
 */
package kr.co.dalraria.global.inapp;

import kr.co.dalraria.global.feverNative;

class GiftPurchaseFailTask implements Runnable{
    final PurchaseListener listener;

    GiftPurchaseFailTask(PurchaseListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        feverNative.setGiftEndPurchaseFail(listener.manager.developerPayload);
    }
}

/*
 * Queued by PurchaseListener after a successful purchase; run passes the purchase JSON, starting
 * at its first '{', to feverNative.setConsumePurchase.
 */
package kr.co.dalraria.global.inapp;

import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.feverNative;

class ConsumePurchaseTask implements Runnable{
    final PurchaseListener listener;
    private final Purchase purchase;

    ConsumePurchaseTask(PurchaseListener listener, Purchase purchase){
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        feverNative.setConsumePurchase(listener.manager.extractJson(purchase.toString()));
    }
}

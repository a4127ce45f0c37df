/*
 * Queued by InappManager.sendInvenPurchase; run passes the owned purchase's JSON, cut to start at
 * its first '{', to feverNative.setInvenPurchase.
 */
package kr.co.dalraria.global.inapp;

import kr.co.dalraria.global.feverNative;

class InvenPurchaseTask implements Runnable{
    private final String purchase;
    final InappManager manager;

    InvenPurchaseTask(InappManager manager, String purchase){
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        feverNative.setInvenPurchase(manager.extractJson(purchase.toString()));
    }
}

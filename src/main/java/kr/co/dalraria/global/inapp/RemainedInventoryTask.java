/*
 * Queued by PurchaseListener when a purchase fails with response 7; run only calls
 * feverNative.RemainedInventory.
 */
package kr.co.dalraria.global.inapp;

import kr.co.dalraria.global.feverNative;

class RemainedInventoryTask implements Runnable{
    final PurchaseListener listener;

    RemainedInventoryTask(PurchaseListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        feverNative.RemainedInventory();
    }
}

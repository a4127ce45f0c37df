/*
 * Receives the end of a purchase flow started by InappManager.purchase and routes the outcome to
 * native code through tasks queued on the GL view.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.inapp.registry.PurchaseFinishedListener;
import kr.co.dalraria.global.everytown.everytown;

class PurchaseListener implements PurchaseFinishedListener {
    final InappManager manager;

    PurchaseListener(InappManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("InappManager", "Purchase finished: " + result + ", purchase: " + purchase);

        // Response 7 queues a RemainedInventoryTask, and -1005 or 1 queue a GiftPurchaseFailTask;
        // any other failure is only logged.
        int responseCode = result.getResponse();
        if (result.isFailure()) {
            // item already owned
            if (responseCode == 7) {
                everytown.getGlSurfaceView().queueEvent(new RemainedInventoryTask(this));
            }
            // purchase cancelled
            else if (responseCode == -1005 || responseCode == 1){
                everytown.getGlSurfaceView().queueEvent(new GiftPurchaseFailTask(this));
            }
            Log.d("InappManager", "Error purchasing: " + result);
        } else {
            // On success the inventory is queried again so SilentInventoryListener can cache the
            // SKU details that the consume listeners report, and the purchase goes to native code
            // through ConsumePurchaseTask.
            manager.billingHelper.queryInventoryAsync(manager.silentInventoryListener);
            everytown.getGlSurfaceView().queueEvent(new ConsumePurchaseTask(this, purchase));
            Log.d("InappManager", "Purchase successful.");
        }
    }
}

package kr.co.dalraria.global.inapp;

import android.app.Activity;
import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.SetupFinishedListener;

/** Setup started by a purchase: once billing is set up, the purchase flow for the sku starts. */
class PurchaseSetupListener implements SetupFinishedListener {
    final InappManager manager;
    private final String sku;
    private final String developerPayload;

    PurchaseSetupListener(InappManager manager, String sku, String developerPayload) {
        this.manager = manager;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("InappManager", "Setup finished.");
        // On failure nothing is bought and the native side gets no callback, as in SetupListener.
        if (!result.isSuccess()) {
            Log.d("InappManager", "Problem setting up in-app billing: " + result);
        } else {
            Log.d("InappManager", "Setup successful. Launching purchase flow.");
            manager.billingHelper.launchPurchaseFlow((Activity) InappManager.context, sku,
                    InappManager.PURCHASE_REQUEST_CODE, manager.purchaseFinishedListener, developerPayload);
        }
    }
}

/*
 * Receives the result of the billing setup begun in InappManager.startSetup. On success it starts
 * an inventory query answered by initialInventoryListener. On failure it only logs, so no
 * inventory check runs.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.SetupFinishedListener;

class SetupListener implements SetupFinishedListener {
    final InappManager manager;

    SetupListener(InappManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("InappManager", "Setup finished.");
        if (!result.isSuccess()) {
            // there was a problem
            Log.d("InappManager", "Problem setting up in-app billing: " + result);
        } else {
            Log.d("InappManager", "Setup successful. Querying inventory.");
            manager.billingHelper.queryInventoryAsync(manager.initialInventoryListener);
        }
    }
}

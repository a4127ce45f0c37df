/*
 * Handles the inventory query started after setup. It looks for an owned purchase in SKUS_A, then
 * SKUS_B, then SKUS_C. For the first one found it caches the SKU details in the manager, hands the
 * purchase to native code through sendInvenPurchase, and stops.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.inapp.registry.QueryInventoryFinishedListener;
import kr.co.dalraria.global.registry.ResourceRegistry;
import kr.co.dalraria.global.inapp.registry.SkuDetails;

class InitialInventoryListener implements QueryInventoryFinishedListener {
    final InappManager manager;

    InitialInventoryListener(InappManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, ResourceRegistry inventory) {
        Purchase p;
        SkuDetails d;
        Log.d("InappManager", "Query inventory finished.");

        // On failure skuDetails is left as it was and nothing is sent.
        if (result.isFailure()) {
            Log.d("InappManager", "Failed to query inventory: " + result);
            return;
        }

        Log.d("InappManager", "Query inventory was successful.");

        // Each loop returns on its first hit, so one purchase at most is handled per query, and
        // SKUS_A takes priority over the other lists.
        for (int i = 0; i < InappManager.SKUS_A.length; i++) {
            String sku = InappManager.SKUS_A[i];
            if (inventory.hasRecord(sku)) {
                p = inventory.getRecord(sku);
                d = inventory.getEntry(sku);
                Log.d("InappManager", "CheckInventory : " + p.toString());
                // Cached before sending so the consume listeners can later read the price and
                // currency from it.
                manager.skuDetails = d;
                manager.sendInvenPurchase(p.toString());
                return;
            }
        }

        for (int i = 0; i < InappManager.SKUS_B.length; i++) {
            String sku = InappManager.SKUS_B[i];
            if (inventory.hasRecord(sku)) {
                p = inventory.getRecord(sku);
                d = inventory.getEntry(sku);
                Log.d("InappManager", "CheckInventory : " + p.toString());
                manager.skuDetails = d;
                manager.sendInvenPurchase(p.toString());
                return;
            }
        }

        for (int i = 0; i < InappManager.SKUS_C.length; i++) {
            String sku = InappManager.SKUS_C[i];
            if (inventory.hasRecord(sku)) {
                p = inventory.getRecord(sku);
                d = inventory.getEntry(sku);
                Log.d("InappManager", "CheckInventory : " + p.toString());
                manager.skuDetails = d;
                manager.sendInvenPurchase(p.toString());
                return;
            }
        }
        // Reached only when none of the listed SKUs is owned.
        Log.d("InappManager", "Initial inventory query finished; enabling main UI.");
    }
}

/*
 * Refreshes manager.skuDetails after a successful purchase. It takes the details of the first
 * owned SKU, searching SKUS_A, then SKUS_B, then SKUS_C, and returns without sending anything to
 * native code.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.QueryInventoryFinishedListener;
import kr.co.dalraria.global.registry.ResourceRegistry;
import kr.co.dalraria.global.inapp.registry.SkuDetails;

class SilentInventoryListener implements QueryInventoryFinishedListener {
    final InappManager manager;

    SilentInventoryListener(InappManager manager){
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, ResourceRegistry inventory) {
        SkuDetails d;
        Log.d("InappManager", "Query inventory finished.");

        // A failed query leaves any earlier skuDetails in place.
        if (result.isFailure()) {
            Log.d("InappManager", "Failed to query inventory: " + result);
            return;
        }

        for (int i = 0; i < InappManager.SKUS_A.length; i++) {
            String sku = InappManager.SKUS_A[i];
            // Each owned SKU found here overwrites skuDetails, which the consume listeners read
            // for price and currency and then clear.
            if (inventory.hasRecord(sku)) {
                d = inventory.getEntry(sku);
                manager.skuDetails = d;
                return;
            }
        }

        for (int i = 0; i < InappManager.SKUS_B.length; i++) {
            String sku = InappManager.SKUS_B[i];
            if (inventory.hasRecord(sku)) {
                d = inventory.getEntry(sku);
                manager.skuDetails = d;
                return;
            }
        }

        // If no listed SKU is owned, skuDetails keeps its old value.
        for (int i = 0; i < InappManager.SKUS_C.length; i++) {
            String sku = InappManager.SKUS_C[i];
            if (inventory.hasRecord(sku)) {
                d = inventory.getEntry(sku);
                manager.skuDetails = d;
                return;
            }
        }
    }
}

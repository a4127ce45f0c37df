/*
 * Finishes consuming a purchase started by InappManager.consumeBackEndPurchase. It caches the
 * currency first. On success it queues a BackEndConsumeFinishedTask on the GL view, reports the
 * revenue from manager.skuDetails to each analytics call and clears skuDetails; a failure is only
 * logged.
 */
package kr.co.dalraria.global.inapp;

import android.util.Log;

import com.facebook.AppEventsLogger;
import com.tapjoy.Tapjoy;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import kr.co.dalraria.global.inapp.registry.BillingResult;
import kr.co.dalraria.global.inapp.registry.ConsumeFinishedListener;
import kr.co.dalraria.global.inapp.registry.Purchase;
import kr.co.dalraria.global.everytown.everytown;

class BackEndConsumeListener implements ConsumeFinishedListener {
    final InappManager manager;

    BackEndConsumeListener(InappManager manager) {
        this.manager = manager;
    }

    // Called when consumption is complete
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("InappManager", "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Set before the task is queued, because the task reads manager.currency when it runs;
        // without cached details it is the empty string.
        if (manager.skuDetails != null){
            manager.currency = manager.skuDetails.getCurrency();
        } else{
            manager.currency = "";
        }

        if (result.isSuccess()) {

            Log.d("InappManager", "Consumption successful. Provisioning.");
            everytown.getGlSurfaceView().queueEvent(new BackEndConsumeFinishedTask(this, purchase));
            // Revenue is reported only when an inventory query has cached details for this
            // purchase.
            if (manager.skuDetails != null){
                String p = manager.skuDetails.getPriceMicros();
                //facebook

                AppEventsLogger logger = AppEventsLogger.newLogger(InappManager.context);

                double temp = Double.parseDouble(p);
                Log.d("InappManager", "temp"+temp);
                // Price micros are millionths of the currency unit, so "4990000" gives 4.99; the
                // value is parsed as a double and also cast to float for two calls.
                double temp2 = temp/1000000;
                Log.d("InappManager", "temp2"+temp2);
                Log.d("InappManager", "temp2"+(long)temp2);

                // Currency.getInstance throws IllegalArgumentException if the code is not an ISO
                // 4217 code.
                logger.logPurchase(BigDecimal.valueOf(temp2), Currency.getInstance(manager.skuDetails.getCurrency()));
                Tapjoy.trackPurchase(manager.skuDetails.getSku(), manager.skuDetails.getCurrency(), temp2, null);
                //partytrack
                it.partytrack.sdk.a_2.a(manager.skuDetails.getSku(), (float)temp2, manager.skuDetails.getCurrency(), 1);

                //appsflyer
                Log.d("InappManager", "AFInAppEventParameterName start");
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", (float)temp2);
                eventValue.put("af_content_id", manager.skuDetails.getSku());
                eventValue.put("af_currency", manager.skuDetails.getCurrency());
                com.appsflyer.k.a().a(InappManager.context, "af_purchase", eventValue);
                Log.d("InappManager", "AFInAppEventParameterName end");

                // Cleared so the same details are not reported twice; a later consume without a
                // fresh query uses an empty currency.
                manager.skuDetails = null;
            }

        } else {
            Log.d("InappManager", "Error while consuming: " + result);
        }


        Log.d("InappManager", "End consumption flow.");
    }
}

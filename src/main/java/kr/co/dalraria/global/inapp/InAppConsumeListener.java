/*
 * Finishes consuming a purchase passed to InappManager.consumePurchase. The currency is cached
 * first. On success an InAppConsumeFinishedTask is queued on the GL view, the price in
 * manager.skuDetails goes to each analytics call, and skuDetails is cleared; on failure only a log
 * entry is written.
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

class InAppConsumeListener implements ConsumeFinishedListener {
    final InappManager manager;

    InAppConsumeListener(InappManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("InappManager", "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // The queued task reads manager.currency later, so it is fixed here; it is empty when no
        // details are cached.
        if (manager.skuDetails != null) {
            manager.currency = manager.skuDetails.getCurrency();
        } else {
            manager.currency = "";
        }

        if (result.isSuccess()) {
            Log.d("InappManager", "Consumption successful. Provisioning.");
            Log.d("InappManager", "everytown.mCountryCodeeverytown : " + everytown.mCountryCode);
            everytown.getGlSurfaceView().queueEvent(new InAppConsumeFinishedTask(this, purchase));
            // Skipped when no inventory query has cached details, so such a purchase is not
            // reported.
            if (manager.skuDetails != null){
                String p = manager.skuDetails.getPriceMicros();
                //facebook

                AppEventsLogger logger = AppEventsLogger.newLogger(InappManager.context);

                double temp = Double.parseDouble(p);
                Log.d("InappManager", "temp"+temp);
                // Micros are divided by 1,000,000, so "990000" becomes 0.99; the first calls get
                // it as a double and the last two as a float.
                double temp2 = temp/1000000;
                Log.d("InappManager", "temp2"+temp2);
                Log.d("InappManager", "temp2"+(long)temp2);

                // Throws IllegalArgumentException for a code that is not ISO 4217.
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

                // Cleared after one report; the next consume without a new query gets currency "".
                manager.skuDetails = null;
            }
        } else {
            Log.d("InappManager", "Error while consuming: " + result);
        }

        Log.d("InappManager", "End consumption flow.");
        Log.d("InappManager", "skudetailinfo.getCurrency()333333" + manager.currency);
    }
}

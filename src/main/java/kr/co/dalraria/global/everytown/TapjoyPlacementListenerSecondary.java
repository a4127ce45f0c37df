/*
 * Placement listener that logs each callback by placement name and keeps two pieces of state in
 * everytown's statics. When content becomes ready, the placement is stored in
 * offerWallPlacementAlt. When shown content is dismissed, offerWallPlacement requests new content
 * so another showing can be prepared. Purchase and reward requests are only logged, so no reward
 * is granted here.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListenerSecondary implements TJPlacementListener {
    TapjoyPlacementListenerSecondary() {
    }

    public void onRequestSuccess(TJPlacement placement) {
        Log.d("BillingService", "onRequestSuccess for placement " + placement.getName());
    }

    public void onRequestFailure(TJPlacement placement, TJError error) {
        Log.d("BillingService", "onRequestFailure for placement " + placement.getName());
    }

    public void onContentReady(TJPlacement placement) {
        Log.d("BillingService", "onContentReady for placement " + placement.getName());
        // Overwritten on each ready event, so it holds the most recently readied placement.
        everytown.offerWallPlacementAlt = placement;
    }

    public void onContentShow(TJPlacement placement) {
        Log.d("BillingService", "onContentShow for placement " + placement.getName());
    }

    public void onContentDismiss(TJPlacement placement) {
        Log.d("BillingService", "onContentDismiss for placement " + placement.getName());
        everytown.offerWallPlacement.requestContent();
    }

    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        Log.d("BillingService", "onPurchaseRequest for placement " + placement.getName());
    }

    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        Log.d("BillingService", "onRewardRequest for placement " + placement.getName());
    }
}

/*
 * Shows the shared rewarded ad only when it reports loaded; otherwise it just logs, and nothing
 * here starts a new load.
 */
package kr.co.dalraria.global.everytown;

import android.util.Log;

class ShowLoadedAdTask implements Runnable {
    ShowLoadedAdTask() {
    }

    public void run() {
        if (everytown.rewardedAd.isLoaded()) {
        	Log.d("BillingService", "isLoadedisLoadedisLoaded");
        	everytown.rewardedAd.show();
        } else {
        	Log.d("BillingService", "isLoadedisLoadedisLoaded nonoonnnnnnnnonon");
        }
    }
}

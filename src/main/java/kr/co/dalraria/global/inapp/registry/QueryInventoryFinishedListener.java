package kr.co.dalraria.global.inapp.registry;

import kr.co.dalraria.global.registry.ResourceRegistry;

/** Told when BillingHelper.queryInventoryAsync has finished; inventory is null on failure. */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, ResourceRegistry inventory);
}

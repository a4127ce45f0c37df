package kr.co.dalraria.global.inapp.registry;

/** Told when a purchase flow has finished; purchase is null on failure. */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}

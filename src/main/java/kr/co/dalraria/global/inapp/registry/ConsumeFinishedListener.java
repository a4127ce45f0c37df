package kr.co.dalraria.global.inapp.registry;

/** Told when BillingHelper.consumeAsync has finished. */
public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}

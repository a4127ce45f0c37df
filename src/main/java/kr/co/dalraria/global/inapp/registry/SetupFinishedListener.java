package kr.co.dalraria.global.inapp.registry;

/** Told when BillingHelper.startSetup has finished. */
public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}

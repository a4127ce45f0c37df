/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (ads are not rebuilt).
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
	void loadAd(String adUnitId, AdRequest request);

	boolean isLoaded();

	void show();
}

/*
 * Stand-in for Google Mobile Ads' MobileAds (ads are not rebuilt): one rewarded video ad that is
 * loaded once asked to load and is used up when shown; what it shows is recorded.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileAds {
	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	private static RewardedVideoAd rewardedVideoAd;

	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new LocalRewardedVideoAd();
		}
		return rewardedVideoAd;
	}

	private static final class LocalRewardedVideoAd implements RewardedVideoAd {
		private String adUnitId;
		private boolean loaded;

		@Override
		public void loadAd(String adUnitId, AdRequest request) {
			this.adUnitId = adUnitId;
			loaded = true;
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			if (loaded) {
				loaded = false;
				recorded.add("show " + adUnitId);
			}
		}
	}
}

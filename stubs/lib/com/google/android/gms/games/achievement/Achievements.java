/*
 * Stand-in for Google Play Games' achievements client (the games service is not rebuilt): keeps
 * the ids it unlocks; the achievements screen's intent carries them.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class Achievements {
	private final ArrayList<String> unlocked = new ArrayList<String>();

	public synchronized void unlock(GoogleApiClient client, String id) {
		if (!unlocked.contains(id)) {
			unlocked.add(id);
		}
	}

	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked",
				new ArrayList<String>(unlocked));
	}
}

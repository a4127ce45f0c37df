/*
 * Stand-in for Google Play Games' Games entry class: the API name and the achievements client.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {
	public static final Api API = new Api();

	public static final Achievements Achievements = new Achievements();
}

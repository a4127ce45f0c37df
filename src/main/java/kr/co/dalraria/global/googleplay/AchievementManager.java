package kr.co.dalraria.global.googleplay;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import kr.co.dalraria.global.everytown.everytown;

/**
 * Play Games achievements for the engine. The games client is connected when the manager is
 * first used; unlocks and the list are ignored until it is connected.
 */
public class AchievementManager {
	private static final String TAG = "AchievementManager";
	/**
	 * Request code of the achievements screen; its result needs no handling.
	 */
	public static final int REQUEST_ACHIEVEMENTS = 5001;

	private static AchievementManager instance = null;
	private final GoogleApiClient client;

	public static AchievementManager getInstance() {
		if (instance == null) {
			instance = new AchievementManager();
		}
		return instance;
	}

	private AchievementManager() {
		client = new GoogleApiClient.Builder(everytown.getContext()).addApi(Games.API).build();
		client.connect();
	}

	/**
	 * Connects the games client again if it is not connected.
	 */
	public void connect() {
		if (!client.isConnected()) {
			client.connect();
		}
	}

	public void unlockAchievement(String achievementId) {
		if (!client.isConnected()) {
			Log.d(TAG, "unlockAchievement: not connected, " + achievementId);
			return;
		}
		Games.Achievements.unlock(client, achievementId);
	}

	public void showAchievements() {
		if (!client.isConnected()) {
			Log.d(TAG, "showAchievements: not connected");
			return;
		}
		everytown.getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(client), REQUEST_ACHIEVEMENTS);
	}
}

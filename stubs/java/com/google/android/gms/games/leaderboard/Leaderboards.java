/*
 * Stand-in for the Play Games leaderboards API, with the calls that the game makes.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Leaderboards {
	interface LoadPlayerScoreResult {
		LeaderboardScore getScore();
	}

	Intent getAllLeaderboardsIntent(GoogleApiClient client);

	Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId);

	void submitScore(GoogleApiClient client, String leaderboardId, long score);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection);
}

/*
 * Stand-in for Play Games (not rebuilt): its leaderboards live in memory, each the best score of
 * each player who submitted to it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public static final Leaderboards Leaderboards = new InMemoryLeaderboards();

	private Games() {
	}

	private static class InMemoryLeaderboards implements Leaderboards {
		// board id -> player id -> best score
		private final Map<String, Map<String, Long>> mBoards = new HashMap<String, Map<String, Long>>();

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			// This stub silently drops a score from a disconnected client, while Play Games throws
			// IllegalStateException when its client is not connected.
			if (!client.isConnected()) return;
			Map<String, Long> board = mBoards.get(leaderboardId);
			if (board == null) {
				board = new HashMap<String, Long>();
				mBoards.put(leaderboardId, board);
			}
			Long best = board.get(client.getPlayerId());
			if (best == null || best < score) board.put(client.getPlayerId(), score);
		}

		public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
				GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
			// The span and the collection are ignored here, while Play Games ranks the player
			// within that time span and within the public or social collection.
			Map<String, Long> board = mBoards.get(leaderboardId);
			Long own = (board == null) ? null : board.get(client.getPlayerId());
			LeaderboardScore score = null;
			if (own != null) {
				long rank = 1;
				for (long other : board.values()) {
					if (other > own) rank++;
				}
				score = new LeaderboardScore(own, rank);
			}
			final LeaderboardScore result = score;
			return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
				public LeaderboardScore getScore() {
					return result;
				}
			});
		}
	}
}

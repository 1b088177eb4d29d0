/*
 * Stand-in for a Play Games leaderboard score: the score and its rank on the board.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long mRawScore;
	private final long mRank;

	public LeaderboardScore(long rawScore, long rank) {
		mRawScore = rawScore;
		mRank = rank;
	}

	public long getRawScore() {
		return mRawScore;
	}

	public long getRank() {
		return mRank;
	}
}

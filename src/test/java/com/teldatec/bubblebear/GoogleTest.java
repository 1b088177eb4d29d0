/*
 * Covers the Google bridge: sign-in and sign-out with the login flag kept in preferences, the
 * leaderboard screens, score commits with the score-jump guard, the renewed rank, and the share,
 * +1 and follow screens with their reported results. Screens are answered through
 * GameTestBase.answer, and the native callbacks are read from NativeSide.calls().
 */
package com.teldatec.bubblebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;
import com.konamobile.dessertdash.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GoogleTest extends GameTestBase {
	/**
	 * Starts sign-in and answers it with OK.
	 */
	private void signIn() {
		GoogleInterface.goolgeSignIn();
		answer(Activity.RESULT_OK);
	}

	private long bestScore() {
		// A one-element array lets the lambda write the score. It stays -1 if the callback never
		// runs.
		final long[] best = {-1};
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.mGoogleInterface.getApiClient(),
				"YOUR_LEADERBOARD_ID", 0, 0).setResultCallback(result -> best[0] = result.getScore().getRawScore());
		// The result callback is posted to the main looper, so it runs only once idle() is called.
		idle();
		return best[0];
	}

	@Test
	public void signInReportsItsResultAndSignOutEndsAutoSignIn() {
		// A cancelled sign-in reports false, then an accepted one reports true and stores
		// PKGgIsLogin as true.
		GoogleInterface.goolgeSignIn();
		answer(Activity.RESULT_CANCELED);
		GoogleInterface.goolgeSignIn();
		answer(Activity.RESULT_OK);
		assertEquals(List.of("google.loginResultCallback(false)", "google.loginResultCallback(true)"),
				NativeSide.calls());
		assertTrue(CldComm.sharedPrefs().getBoolean("PKGgIsLogin", false));
		GoogleInterface.goolgeSignOut();
		assertFalse(activity.mGoogleInterface.isSignedIn());
		// The default of true proves that sign-out stored false rather than removing the key.
		assertFalse(CldComm.sharedPrefs().getBoolean("PKGgIsLogin", true));
	}

	@Test
	public void leaderboardsAskForSignInThenShow() {
		// Without sign-in, the leaderboard first starts the sign-in screen. Once that is answered,
		// the same call opens the board with its id extra.
		GoogleInterface.showTopScoreLeaderBoard();
		assertEquals(GameHelper.ACTION_SIGN_IN, answer(Activity.RESULT_OK).intent.getAction());
		GoogleInterface.showTopScoreLeaderBoard();
		assertEquals("YOUR_LEADERBOARD_ID", started().intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		GoogleInterface.showAllLeaderBoards();
		ShadowActivity.IntentForResult all = started();
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, all.intent.getAction());
		// All boards open with no leaderboard id.
		assertNull(all.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void implausibleScoreJumpStopsScoring() {
		signIn();
		// The first score of 3,000,000 reaches the board. After 4,000,000 and 3,500,000 the best
		// is still 3,000,000, so 4,000,000 was never submitted, and PKGgIsScoreDisable is set.
		GoogleInterface.googleCommitScore(3000000);
		assertEquals(3000000, bestScore());
		GoogleInterface.googleCommitScore(4000000);
		GoogleInterface.googleCommitScore(3500000);
		assertEquals(3000000, bestScore());
		assertTrue(CldComm.sharedPrefs().getBoolean("PKGgIsScoreDisable", false));
	}

	@Test
	public void rankIsRenewedFromTheBoard() {
		// Committing before sign-in leaves the rank at -1. After signing in, committing and
		// renewing, it reads 1.
		GoogleInterface.googleCommitScore(100);
		assertEquals(-1, GoogleInterface.googleRank());
		signIn();
		GoogleInterface.googleCommitScore(100);
		GoogleInterface.googleRenewRank();
		idle();
		assertEquals(1, GoogleInterface.googleRank());
	}

	@Test
	public void shareReportsItsResult() {
		GoogleInterface.googleShare2("Come and play");
		// The share screen carries the text and the content URL, and an OK answer reports true.
		Intent share = answer(Activity.RESULT_OK).intent;
		assertEquals("Come and play", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://share.example/app", share.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
		assertEquals(List.of("google.shareResultCallback(true)"), NativeSide.calls());
	}

	@Test
	public void plusOneAsksForSignInThenReportsItsResult() {
		GoogleInterface.googlePlus2("Like the game?");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Like the game?", ((TextView) dialog.findViewById(R.id.text_info)).getText().toString());
		PlusOneButton button = (PlusOneButton) dialog.findViewById(R.id.plus_one_button);
		// The first click asks for sign-in. The second click starts the +1 screen, whose cancel
		// reports false.
		button.performClick();
		assertEquals(GameHelper.ACTION_SIGN_IN, answer(Activity.RESULT_OK).intent.getAction());
		NativeSide.clear();
		button.performClick();
		answer(Activity.RESULT_CANCELED);
		assertEquals(List.of("google.plusResultCallback(false)"), NativeSide.calls());
	}

	@Test
	public void followReportsBack() {
		GoogleInterface.googleFollow();
		// The follow screen opens the page URL, and even a cancelled answer reports true.
		assertEquals("http://follow.example/page", answer(Activity.RESULT_CANCELED).intent.getDataString());
		assertEquals(List.of("google.followResultCallback(true)"), NativeSide.calls());
	}
}

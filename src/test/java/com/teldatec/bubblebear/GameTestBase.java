/*
 * Builds GameActivity under Robolectric for each test, after static SDK, native and graph state
 * has been cleared and the subclass's beforeStart hook has run. Helpers run the main looper's
 * pending work and answer screens that were started for a result. After each test, Facebook is
 * logged out so its static flag does not leak into the next one.
 */
package com.teldatec.bubblebear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Graph;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts the launcher activity as Android does and answers the screens that it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() {
		// These states are static and outlive a test, so each test starts them empty.
		NativeSide.clear();
		Session.setActiveSession(null);
		Graph.reset(null);
		// The activity is built but not created yet, so beforeStart can seed preferences,
		// purchases or the Graph before onCreate runs.
		controller = Robolectric.buildActivity(GameActivity.class);
		beforeStart();
		activity = controller.setup().get();
		// Runs the work that start-up posted, such as session callbacks and graph requests.
		idle();
	}

	/** Runs before the activity is created. */
	protected void beforeStart() {
	}

	@After
	public void signOutOfFacebook() {
		// the login flag is static and would reach the next test
		FacebookWrapper.logout(0);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen started last, or null. */
	protected ShadowActivity.IntentForResult started() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Answers the screen started last with the result code, and returns how it was started. */
	protected ShadowActivity.IntentForResult answer(int resultCode) {
		// Throws a NullPointerException if no screen was started. Idling after the result lets the
		// posted callbacks run before the caller checks anything.
		ShadowActivity.IntentForResult started = started();
		shadowOf(activity).receiveResult(started.intent, resultCode, null);
		idle();
		return started;
	}
}

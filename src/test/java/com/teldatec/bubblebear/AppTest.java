/*
 * Checks start-up and shutdown of the whole activity with both auto sign-in flags seeded, payment
 * alerts before and after the pay settings are given, the round trip of an order id, and the
 * analytics events that are logged. Each test inherits the activity that GameTestBase starts,
 * after beforeStart has run.
 */
package com.teldatec.bubblebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class AppTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		// The flags are written through the application context before the activity exists, so the
		// autoStart calls in onCreate find them and start both sign-ins.
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean("PKFbIsAutoLogin", true).putBoolean("PKGgIsLogin", true).commit();
	}

	@Test
	public void startSetsUpBillingSignsInAgainAndRunsTheAnalyticsSession() {
		// Each started() call takes one started screen, so two calls show that both the Google
		// sign-in and the Facebook login were launched.
		assertNotNull(InAppBilling.getIabHelper());
		assertTrue(FlurryAgent.isSessionActive());
		assertEquals(GameHelper.ACTION_SIGN_IN, started().intent.getAction());
		assertEquals(Session.ACTION_LOGIN, started().intent.getAction());

		// Pausing and then stopping ends the analytics session. Destroying disposes billing, which
		// leaves its helper null.
		controller.pause().stop();
		assertFalse(FlurryAgent.isSessionActive());
		controller.destroy();
		assertNull(InAppBilling.getIabHelper());
	}

	@Test
	public void payingAlertsUntilTheSettingsAreGiven() {
		// With no pay settings, paying shows the "Payment init failed" alert. It is dismissed so
		// the later check is not fooled by it.
		ExtendInterface.gPayForIt("gem", "Gem", 0.99f);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Payment init failed", shadowOf(alert).getMessage().toString());
		alert.dismiss();

		// Once the settings are set, the latest alert is still the dismissed one, so isShowing()
		// being false proves no new alert came up.
		ExtendInterface.gSetPaySetting("US", "USD", "secret");
		ExtendInterface.gPayForIt("gem", "Gem", 0.99f);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void orderIdGivesBackAProductIdThatHoldsDashes() {
		// The id is "SOHU-", 17 digits and the product id, and parsing returns the whole tail with
		// its dashes, "gem-pack-10".
		String orderId = activity.mExtendInterface.makeOrderId("gem-pack-10");
		assertTrue(orderId, orderId.matches("SOHU-[0-9]{17}-gem-pack-10"));
		assertEquals("gem-pack-10", activity.mExtendInterface.parseProductIdFromOrderId(orderId));
	}

	@Test
	public void analyticsEventsAreLogged() {
		FlurryInterface.socialEvent("share");
		FlurryInterface.iabEvent("gem");
		FlurryInterface.levelEvent("1-10");
		FlurryInterface.propEvent("bomb", "3");
		FlurryInterface.eventComm("Tutorial", "step", "2");
		// Only the last five events are compared, because start-up may already have logged others.
		List<String> events = FlurryAgent.getLoggedEvents();
		assertEquals(List.of("Social Action {action=share}", "In App Billing {name=gem}",
				"Level {range=1-10}", "Prop {name=bomb, num=3}", "Tutorial {step=2}"),
				events.subList(events.size() - 5, events.size()));
	}
}

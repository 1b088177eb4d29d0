/*
 * Drives in-app billing through the launcher activity. It covers unfinished purchases consumed at
 * setup, paid and unpaid purchases answered through the purchase screen, purchasing after billing
 * is disposed, and opening link and mail screens. The results reported to native code are read
 * from NativeSide.calls().
 */
package com.teldatec.bubblebear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldatec.bubblebear.util.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BillingTest extends GameTestBase {
	@Override
	protected void beforeStart() {
		// Queued before the activity starts, so the setup that onCreate begins finds an unfinished
		// purchase.
		IabHelper.addUnfinishedPurchase("bonus");
	}

	@Test
	public void setupConsumesAndReportsUnfinishedPurchases() {
		// Setup alone reported the queued item as payResultCallback(0, bonus, 0).
		assertEquals(List.of("payResultCallback(0, bonus, 0)"), NativeSide.calls());
	}

	@Test
	public void paidPurchaseIsConsumedAndReported() {
		// Clears the calls made during setup, so only this purchase is counted.
		NativeSide.clear();
		// Marked paid, the purchase screen is started with request code 1001, and an OK answer
		// reports (0, gem, 0).
		IabHelper.markPaid("gem");
		InAppBilling.purchaseItem("gem");
		assertEquals(1001, answer(Activity.RESULT_OK).requestCode);
		assertEquals(List.of("payResultCallback(0, gem, 0)"), NativeSide.calls());
	}

	@Test
	public void unpaidPurchaseFails() {
		NativeSide.clear();
		// Without markPaid, the same OK answer reports (1, gem, 6).
		InAppBilling.purchaseItem("gem");
		answer(Activity.RESULT_OK);
		assertEquals(List.of("payResultCallback(1, gem, 6)"), NativeSide.calls());
	}

	@Test
	public void purchaseWithoutBillingToasts() {
		// After dispose, purchasing only shows the restart toast.
		InAppBilling.dispose();
		InAppBilling.purchaseItem("gem");
		assertEquals("In App Purchase start up failed. Please restart for a try.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenTheirScreens() {
		// Both screens are started without a result, so they are read with getNextStartedActivity
		// rather than started().
		InAppBilling.urlView("http://link.example/more");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://link.example/more", view.getDataString());
		InAppBilling.mailTo("mailto:help@link.example");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@link.example", mail.getDataString());
	}
}

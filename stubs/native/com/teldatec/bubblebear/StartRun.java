/*
 * Stand-in for the device that launches the app: Robolectric creates, starts and resumes the
 * launcher activity, and what the native side receives is printed. Run it with
 * mvn test -Dtest=StartRun (README).
 */
package com.teldatec.bubblebear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRun {
	@Test
	public void start() {
		NativeSide.clear();
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().start().resume().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("started " + activity.getComponentName().flattenToShortString()
				+ "; billing set up: " + (InAppBilling.getIabHelper() != null)
				+ "; native calls received: " + NativeSide.calls().size());
	}
}

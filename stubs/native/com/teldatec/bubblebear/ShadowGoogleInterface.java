/*
 * Native side stand-in: answers GoogleInterface's native callbacks (see NativeSide).
 */
package com.teldatec.bubblebear;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method only records its callback, prefixed "google.", with its argument through
 * NativeSide.receive.
 */
@Implements(GoogleInterface.class)
public class ShadowGoogleInterface {
	@Implementation
	protected static void loginResultCallback(boolean isSuccess) {
		NativeSide.receive("google.loginResultCallback", isSuccess);
	}

	@Implementation
	protected static void shareResultCallback(boolean isSuccess) {
		NativeSide.receive("google.shareResultCallback", isSuccess);
	}

	@Implementation
	protected static void plusResultCallback(boolean isSuccess) {
		NativeSide.receive("google.plusResultCallback", isSuccess);
	}

	@Implementation
	protected static void followResultCallback(boolean isSuccess) {
		NativeSide.receive("google.followResultCallback", isSuccess);
	}
}

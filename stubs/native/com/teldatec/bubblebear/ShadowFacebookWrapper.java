/*
 * Native side stand-in: answers FacebookWrapper's native callbacks (see NativeSide).
 */
package com.teldatec.bubblebear;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method only records its callback, prefixed "facebook.", with its arguments through
 * NativeSide.receive, in call order, for tests to read back.
 */
@Implements(FacebookWrapper.class)
public class ShadowFacebookWrapper {
	@Implementation
	protected static void nativeCallback(int callbackIndex, String str) {
		NativeSide.receive("facebook.nativeCallback", callbackIndex, str);
	}

	@Implementation
	protected static void loginResultCallback(boolean isSuccess) {
		NativeSide.receive("facebook.loginResultCallback", isSuccess);
	}

	@Implementation
	protected static void inviteResultCallback(boolean isSuccess) {
		NativeSide.receive("facebook.inviteResultCallback", isSuccess);
	}

	@Implementation
	protected static void shareResultCallback(boolean isSuccess) {
		NativeSide.receive("facebook.shareResultCallback", isSuccess);
	}

	@Implementation
	protected static void likeResultCallback(boolean isLike) {
		NativeSide.receive("facebook.likeResultCallback", isLike);
	}

	@Implementation
	protected static void friendListResultCallback(boolean isSuccess) {
		NativeSide.receive("facebook.friendListResultCallback", isSuccess);
	}

	@Implementation
	protected static void postResultCallback(boolean isSuccess) {
		NativeSide.receive("facebook.postResultCallback", isSuccess);
	}
}

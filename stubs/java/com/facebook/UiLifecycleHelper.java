/*
 * Stand-in for the Facebook SDK 3.x lifecycle helper: it keeps an active session and hands it
 * the activity's results. Nothing lives beyond memory, so pausing, saving and destroying keep
 * nothing.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Activity mActivity;
	private final Session.StatusCallback mCallback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		mActivity = activity;
		mCallback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) Session.setActiveSession(new Session());
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) session.addCallback(mCallback);
	}

	/**
	 * The dialog callback is ignored here, unlike the SDK helper, which answers pending dialog
	 * calls with it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Object dialogCallback) {
		Session session = Session.getActiveSession();
		if (session != null) session.onActivityResult(mActivity, requestCode, resultCode, data);
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}

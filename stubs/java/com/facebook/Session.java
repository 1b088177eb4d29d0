/*
 * Stand-in for the Facebook SDK 3.x session. Opening one starts the login screen for result on
 * the activity; that result opens the session or fails it. Status callbacks run on the main
 * looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves one session from CREATED through OPENING to OPENED or CLOSED_LOGIN_FAILED on the login
 * activity's result, and posts each change to every registered callback.
 */
public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";

	private static Session sActiveSession = null;

	private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private SessionState mState = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private final Activity mActivity;
		private List<String> mPermissions = new ArrayList<String>();
		private StatusCallback mCallback;

		public OpenRequest(Activity activity) {
			mActivity = activity;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			mPermissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			mCallback = callback;
			return this;
		}
	}

	public static synchronized Session getActiveSession() {
		return sActiveSession;
	}

	public static synchronized void setActiveSession(Session session) {
		sActiveSession = session;
	}

	// No token is cached here, so a session opens only through the login screen.
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		if (!allowLoginUI) return null;
		Session session = new Session();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest request) {
		addCallback(request.mCallback);
		setState(SessionState.OPENING, null);
		request.mActivity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(
				"permissions", new ArrayList<String>(request.mPermissions)), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || mState != SessionState.OPENING) return false;
		if (resultCode == Activity.RESULT_OK) {
			setState(SessionState.OPENED, null);
		} else {
			// Any result other than RESULT_OK fails as a cancellation here, whereas the SDK keeps
			// FacebookOperationCanceledException for a login the user cancelled.
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Login failed"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		// Only the state changes in this stub; the SDK also clears the cached token.
		setState(SessionState.CLOSED, null);
	}

	public SessionState getState() {
		return mState;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	public boolean isClosed() {
		return mState.isClosed();
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
	}

	private void setState(final SessionState state, final Exception exception) {
		mState = state;
		mHandler.post(new Runnable() {
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
					callback.call(Session.this, state, exception);
				}
			}
		});
	}
}

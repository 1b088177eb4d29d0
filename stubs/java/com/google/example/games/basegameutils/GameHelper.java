/*
 * Stand-in for the GameHelper of Google's games samples. Google sign-in is not rebuilt: signing
 * in starts a sign-in screen for result, and that result signs the player in or not.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int RC_RESOLVE = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
	static final String TAG = "GameHelper";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		private final int mActivityResultCode;

		SignInFailureReason(int activityResultCode) {
			mActivityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(activityResultCode: " + mActivityResultCode + ")";
		}
	}

	private final Activity mActivity;
	private final GoogleApiClient mClient = new GoogleApiClient("player");
	private GameHelperListener mListener;
	private boolean mConnectOnStart = true;
	private boolean mDebugLog = false;
	private SignInFailureReason mSignInError = null;

	public GameHelper(Activity activity, int clientsToUse) {
		// clientsToUse is ignored here, while the sample's GameHelper uses it to choose which APIs
		// its client connects to.
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) Log.d(TAG, message);
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		mConnectOnStart = connectOnStart;
	}

	public void onStart(Activity activity) {
		// This stub starts the sign-in screen, while the sample's helper connects the client
		// quietly and shows a screen only when Play services asks for a resolution.
		if (mConnectOnStart && !mClient.isConnected()) beginUserInitiatedSignIn();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("starting the sign-in screen");
		mSignInError = null;
		mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_RESOLVE);
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) return;
		debugLog("sign-in result " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			mClient.connect();
			mListener.onSignInSucceeded();
		} else {
			mSignInError = new SignInFailureReason(responseCode);
			mListener.onSignInFailed();
		}
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void signOut() {
		mClient.disconnect();
	}

	public void reconnectClient() {
		if (mClient.isConnected()) {
			mClient.disconnect();
			mClient.connect();
		}
	}

	public boolean hasSignInError() {
		return mSignInError != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInError;
	}

	// no invitations reach this stand-in
	public String getInvitationId() {
		return null;
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}

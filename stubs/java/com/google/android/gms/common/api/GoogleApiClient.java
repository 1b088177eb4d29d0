/*
 * Stand-in for Google Play services' client (sign-in is not rebuilt): one player, connected or not.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private final String mPlayerId;
	private boolean mConnected = false;

	public GoogleApiClient(String playerId) {
		mPlayerId = playerId;
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	public boolean isConnected() {
		return mConnected;
	}

	/**
	 * This stub connects at once, while Play services' connect() is asynchronous and reports
	 * through connection callbacks.
	 */
	public void connect() {
		mConnected = true;
	}

	public void disconnect() {
		mConnected = false;
	}
}

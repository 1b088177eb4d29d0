/*
 * Stand-in for the Flurry analytics agent: it keeps the logged events and whether a session is
 * open in memory, and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
	private static final List<String> sEvents = new ArrayList<String>();
	private static boolean sLogEnabled = true;
	private static String sApiKey = null;
	private static boolean sSessionActive = false;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
	}

	/** Each event as "id {param=value, ...}", in the order logged. */
	public static synchronized List<String> getLoggedEvents() {
		return new ArrayList<String>(sEvents);
	}

	public static synchronized boolean isSessionActive() {
		return sSessionActive;
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		String event = eventId + " " + new TreeMap<String, String>(parameters);
		sEvents.add(event);
		if (sLogEnabled) Log.i("FlurryAgent", sApiKey + ": " + event);
	}

	public static synchronized void onStartSession(Context context) {
		sSessionActive = true;
	}

	public static synchronized void onEndSession(Context context) {
		sSessionActive = false;
	}
}

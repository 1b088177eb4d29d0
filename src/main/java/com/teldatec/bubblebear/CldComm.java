/*
 * Holds the one activity that every bridge shares in a static field, and uses it for alerts,
 * toasts, debug output, the app's private preferences and the clock. Constructing a CldComm sets
 * that field, so it has to happen before any static helper runs; until then each helper would
 * dereference null. Alerts and toasts are posted to the UI thread because their callers may be on
 * another thread.
 */
package com.teldatec.bubblebear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Common helpers of the bridges. The bridges are called from the game's thread, so toasts and
 * alerts are handed to the UI thread.
 */
public class CldComm {
	/**
	 * Shared by every static method below. The constructor sets it, and a later construction
	 * replaces it.
	 */
	private static Activity sActivity = null;
	
	public CldComm(Activity activity)
	{
		// Only this assignment matters; GameActivity keeps no reference to the instance it
		// creates.
		sActivity = activity;
	}
	
	public static void alert(final String message)
	{
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(sActivity).setMessage(message)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
	
	public static void toast(final String message)
	{
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void debugToast(String message)
	{
		// Shows the toast only when the app is built with the debuggable flag, so a release build
		// shows nothing.
		if (isDebuggable()) toast(message);
	}
	
	public static void debugLog(String message)
	{
		if (isDebuggable()) Log.d(ExtendInterface.sLogTag, message);
	}
	
	private static boolean isDebuggable()
	{
		// Reads the debuggable bit from the app's flags.
		return (sActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	public static SharedPreferences sharedPrefs()
	{
		// The file is named after the package, so the tests open the same preferences when they
		// read or seed keys such as "PKGgIsLogin".
		return sActivity.getSharedPreferences(sActivity.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences.Editor sharedPrefsEditor()
	{
		return sharedPrefs().edit();
	}
	
	// seconds since the epoch
	public static long getTimeValue()
	{
		// Integer division drops the milliseconds, so 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}
}

/*
 * Sends analytics events to the Flurry agent and mirrors each one as a debug toast through
 * CldComm. The constructor must run first because it initializes the agent with the activity. The
 * static event methods then build a one- or two-entry parameter map under a fixed event name.
 * onStart and onStop open and close a session against the stored activity, so they need that
 * constructed instance.
 */
package com.teldatec.bubblebear;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class FlurryInterface {
	private final static String EI_SOCIAL = "Social Action";
	private final static String EI_IAB = "In App Billing";
	private final static String EI_LEVEL = "Level";
	private final static String EI_PROP = "Prop";
	
	private static FlurryInterface sFlurryInterface = null;
	private Activity mActivity = null;
	
	
	public FlurryInterface(Activity activity)
	{
		sFlurryInterface = this;
		mActivity = activity;
		
		// Agent logging is turned off before init, so only the CldComm debug toasts show each
		// event.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(activity, "YOUR_FLURRY_API_KEY");
	}
	
	public static void socialEvent(String actionStr)
	{
		eventComm(EI_SOCIAL, "action", actionStr);
	}
	
	public static void iabEvent(String productName)
	{
		eventComm(EI_IAB, "name", productName);
	}
	
	public static void levelEvent(String levelRange)
	{
		eventComm(EI_LEVEL, "range", levelRange);
	}
	
	public static void propEvent(String propName, String propNum)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", propName);
		params.put("num", propNum);
		FlurryAgent.logEvent(EI_PROP, params);
		CldComm.debugToast("Event: Prop, {name: "+propName+", num: "+propNum+"}");
	}
	
	/**
	 * All single-parameter events go through here. For example, levelEvent("1-10") logs event
	 * "Level" with the map {range: 1-10} and toasts "Event: Level, {range: 1-10}".
	 */
	public static void eventComm(String eventId, String paramName, String paramVal )
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(paramName, paramVal);
		FlurryAgent.logEvent(eventId, params);
		CldComm.debugToast("Event: "+eventId+", {"+paramName+": "+paramVal+"}");
	}
	
	public void onStart()
	{
		FlurryAgent.onStartSession(mActivity);
		CldComm.debugToast("Flurry start session");
	}
	
	public void onStop()
	{
		FlurryAgent.onEndSession(mActivity);
		CldComm.debugToast("Flurry end session");
	}
}

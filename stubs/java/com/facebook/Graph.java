/*
 * Stand-in for Facebook's graph (not rebuilt): the user, the user's friends, what is posted and
 * what is liked, in memory. A run or a test fills the user and the friends.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Graph {
	private static JSONObject sMe = null;
	private static final List<JSONObject> sFriends = new ArrayList<JSONObject>();
	// edge ("me/photos", "apprequests", "me/feed") -> the objects posted to it
	private static final Map<String, List<Bundle>> sPosted = new HashMap<String, List<Bundle>>();
	private static final Set<String> sLikes = new HashSet<String>();
	// paths that answer an error, as when the network fails
	private static final Set<String> sFailing = new HashSet<String>();
	private static int sLastId = 0;

	private Graph() {
	}

	/** Empties the graph and makes this the user; null leaves no user. */
	public static synchronized void reset(JSONObject me) {
		sMe = me;
		sFriends.clear();
		sPosted.clear();
		sLikes.clear();
		sFailing.clear();
	}

	/** Makes each later request for this path fail. */
	public static synchronized void fail(String path) {
		sFailing.add(path);
	}

	public static synchronized void addFriend(JSONObject friend) {
		sFriends.add(friend);
	}

	public static synchronized List<Bundle> getPosted(String edge) {
		List<Bundle> posted = sPosted.get(edge);
		return (posted == null) ? new ArrayList<Bundle>() : new ArrayList<Bundle>(posted);
	}

	/** The object at this path ("me" or "me/friends"), or null. */
	static synchronized JSONObject get(String path) {
		if (sFailing.contains(path)) {
			return null;
		}
		if (path.equals("me")) {
			return sMe;
		}
		if (path.equals("me/friends")) {
			return new JSONObject(Collections.singletonMap("data", new JSONArray(sFriends)));
		}
		return null;
	}

	/** Keeps the object on the edge and answers its new id. */
	public static synchronized String post(String edge, Bundle params) {
		if (!sPosted.containsKey(edge)) sPosted.put(edge, new ArrayList<Bundle>());
		sPosted.get(edge).add(params);
		return String.valueOf(++sLastId);
	}

	public static synchronized void toggleLike(String objectId) {
		if (!sLikes.remove(objectId)) sLikes.add(objectId);
	}

	public static synchronized boolean isLiked(String objectId) {
		return sLikes.contains(objectId);
	}
}

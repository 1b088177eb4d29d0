/*
 * Stand-in for the Facebook SDK 3.x: a graph request, answered from the in-memory Graph on the
 * main looper. A session that is not open gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mHttpMethod;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParameters = parameters;
		mHttpMethod = httpMethod;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphObject me = response.getGraphObject();
				callback.onCompleted(me == null ? null : new GraphUser(me.getInnerJSONObject()), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getGraphObject() != null) {
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					users = new ArrayList<GraphUser>();
					for (int i = 0; i < data.length(); ++i) {
						users.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	private Response execute() {
		if (mSession == null || !mSession.isOpened()) {
			return new Response(null, new FacebookRequestError("Session is not open"));
		}
		if (mHttpMethod == HttpMethod.POST) {
			String id = Graph.post(mGraphPath, mParameters);
			return new Response(new GraphObject(new JSONObject(Collections.singletonMap("id", id))), null);
		}
		JSONObject object = Graph.get(mGraphPath);
		if (object == null) {
			return new Response(null, new FacebookRequestError("Nothing at " + mGraphPath));
		}
		return new Response(new GraphObject(object), null);
	}

	public void executeAsync() {
		// Both the request and its callback run on the main looper here, unlike the SDK, which
		// runs the request in a background task and only delivers the callback on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = execute();
				if (mCallback != null) mCallback.onCompleted(response);
			}
		});
	}
}

/*
 * Stand-in for the Facebook SDK 3.x: the answer to a graph request, an object or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject mGraphObject;
	private final FacebookRequestError mError;

	Response(GraphObject graphObject, FacebookRequestError error) {
		mGraphObject = graphObject;
		mError = error;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	public FacebookRequestError getError() {
		return mError;
	}
}

/*
 * Stand-in for the Facebook SDK 3.x: the error of a graph request.
 */
package com.facebook;

public class FacebookRequestError {
	private final String mErrorMessage;

	public FacebookRequestError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}

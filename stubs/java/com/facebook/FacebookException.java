/*
 * Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt): its exception.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}

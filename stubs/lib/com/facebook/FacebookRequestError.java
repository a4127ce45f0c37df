/*
 * Stand-in for the Facebook SDK 3.x FacebookRequestError: the message and an exception that carries it.
 */
package com.facebook;

public final class FacebookRequestError {
	private final String errorMessage;
	private final FacebookException exception;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
		exception = new FacebookException(errorMessage);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public FacebookException getException() {
		return exception;
	}
}

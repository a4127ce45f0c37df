package org.a.a.a;

/**
 * Thrown when a text is not valid JSON.
 */
public class d extends Exception {
	public d(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Stand-in for the Facebook SDK 3.x LoggingBehavior.
 */
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}

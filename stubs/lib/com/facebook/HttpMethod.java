/*
 * Stand-in for the Facebook SDK 3.x HttpMethod.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}

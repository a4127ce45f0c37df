/*
 * Stand-in for the Facebook SDK 3.x TokenCachingStrategy: only a parameter type here (callers pass null).
 */
package com.facebook;

public class TokenCachingStrategy {
}

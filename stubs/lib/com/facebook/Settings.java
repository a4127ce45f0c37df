/*
 * Stand-in for the Facebook SDK 3.x Settings: keeps the logging behaviours it is given.
 */
package com.facebook;

import java.util.EnumSet;

public final class Settings {
	private static final EnumSet<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		synchronized (loggingBehaviors) {
			loggingBehaviors.add(behavior);
		}
	}
}

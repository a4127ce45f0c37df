package com.valdaria.weme.util;

import java.util.Random;

public class NumberUtil {
	public NumberUtil() {
	}

	public static long getTransactionId() {
		// Seeded from the clock, so calls within the same millisecond return the same id.
		return new Random(System.currentTimeMillis()).nextLong();
	}
}

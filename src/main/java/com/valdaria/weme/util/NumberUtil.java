package com.valdaria.weme.util;

import java.util.Random;

public class NumberUtil {
	public NumberUtil() {
	}

	public static long getTransactionId() {
		// Unseeded, so calls within the same millisecond still draw independent ids.
		return new Random().nextLong();
	}
}

/*
 * Stand-in for the Facebook SDK 3.x AppEventsLogger (tracking is not rebuilt): records what it is given.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		recorded.add("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		recorded.add("event " + eventName + " " + valueToSum + " " + parameters);
	}
}

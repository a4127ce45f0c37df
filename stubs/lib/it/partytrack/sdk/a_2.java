/*
 * Stand-in for the PartyTrack SDK's entry class, under the obfuscated name the game calls
 * (it.partytrack.sdk.a_2). Tracking is not rebuilt: it records what it is given.
 */
package it.partytrack.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
	public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

	public static void a(String eventName) {
		recorded.add("event " + eventName);
	}

	public static void a(String itemName, float price, String currency, int count) {
		recorded.add("payment " + itemName + " " + price + " " + currency + " " + count);
	}
}

package com.valdaria.weme;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WmAuthDataTest {
	@Test
	public void mapRoundTripKeepsProviderAndValues() {
		WmAuthData line = WmAuthData.createLineAuthData("tok", "u1", "cid", "sec", "1234", "ref");
		// As LoginActivity hands it to WmOAuth: a copy of the map with Object values.
		WmAuthData back = WmAuthData.createAuthData(new HashMap<String, Object>(line.getAuthDataMap()));

		assertEquals("line", back.getAuthProvider());
		assertEquals(line.getAuthDataMap(), back.getAuthDataMap());
		assertEquals("u1", back.getAuthData("lineUserId"));
		assertEquals("ref", back.getAuthData("refresh_token"));

		// JSON values from the broker arrive as numbers; they are kept as text.
		Map<String, Object> json = new HashMap<String, Object>();
		json.put(WmAuthData.AUTH_PROVIDER, "weme");
		json.put("expires_in", 5000L);
		assertEquals("5000", WmAuthData.createAuthData(json).getAuthData("expires_in"));
	}
}

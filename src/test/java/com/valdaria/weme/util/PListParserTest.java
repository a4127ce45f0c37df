/*
 * Reads the plists shipped with the SDK through WmServerInfo and WmOAuthServerInfo, and checks the
 * URLs each server zone gets. The global beta zone points at the local test server, while the real
 * zone has a gate ending in /gate/ on another host. A plist name that does not exist leaves the
 * parser's root null instead of throwing.
 */
package com.valdaria.weme.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.valdaria.weme.WmCommonTypes.WmServerZone;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;
import com.valdaria.weme.serverInfo.WmServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PListParserTest {
	@Test
	public void shippedPlistsGiveEachZoneItsUrls() {
		Context context = RuntimeEnvironment.getApplication();

		WmServerInfo beta = WmServerInfo.getServerInfoWithServerZone(context, WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA);
		assertEquals("http://127.0.0.1:18480/gate/", beta.getWemeGate());
		assertEquals("http://127.0.0.1:18480/tracking/", beta.getWemeTracking());
		WmServerInfo real = WmServerInfo.getServerInfoWithServerZone(context, WmServerZone.WM_SERVER_ZONE_GLOBAL_REAL);
		assertTrue(real.getWemeGate().endsWith("/gate/"));
		assertFalse(real.getWemeGate().contains("127.0.0.1"));

		WmOAuthServerInfo oauth = WmOAuthServerInfo.getServerInfoWithServerZone(context, WmServerZone.WM_SERVER_ZONE_GLOBAL_BETA);
		// OAuth entries are grouped per provider, each with its own token URLs.
		assertEquals("http://127.0.0.1:18480/oauth/weme/refresh", oauth.getWeme().getRefresh_token_URL());
		assertEquals("http://127.0.0.1:18480/oauth/naver/token", oauth.getNaver().getAccess_token_URL());

		assertNull(new PListParser(context, "no_such_plist").root);
	}
}

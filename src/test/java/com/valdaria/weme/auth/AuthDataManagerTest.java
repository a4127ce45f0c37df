/*
 * Checks that AuthDataManager keeps only the last login's auth data. It returns null before any
 * save, the same provider and values after saveAuthData, and null again after clearAuthData.
 * Permissions are granted and SdkManager is initialized with the application before the first
 * load.
 */
package com.valdaria.weme.auth;

import static org.junit.Assert.*;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.common.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthDataManagerTest {
	@Test
	public void savesLoadsAndClearsTheLastLogin() throws Exception {
		SdkTestSupport.grantPermissions(); // SdkManager looks up the platform's permissions
		SdkManager.initialize(RuntimeEnvironment.getApplication());
		assertNull(AuthDataManager.loadAuthData());

		// The Facebook data is saved under the keys accessToken and fbUserId, which the load below
		// reads back.
		AuthDataManager.saveAuthData(WmAuthData.createFacebookAuthData("tok", "fb1"));
		WmAuthData loaded = AuthDataManager.loadAuthData();
		assertEquals("facebook", loaded.getAuthProvider());
		assertEquals("tok", loaded.getAuthData("accessToken"));
		assertEquals("fb1", loaded.getAuthData("fbUserId"));

		AuthDataManager.clearAuthData();
		assertNull(AuthDataManager.loadAuthData());
	}
}

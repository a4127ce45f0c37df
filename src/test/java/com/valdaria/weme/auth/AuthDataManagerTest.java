package com.valdaria.weme.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;

import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.common.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthDataManagerTest {
	@Test
	public void savesLoadsAndClearsTheLastLogin() {
		// Robolectric's package manager knows no platform permissions; register the ones
		// SdkManager looks up, as a device has them.
		for (String name : new String[] {"INTERNET", "ACCESS_WIFI_STATE", "CHANGE_WIFI_STATE", "ACCESS_NETWORK_STATE"}) {
			PermissionInfo info = new PermissionInfo();
			info.name = "android.permission." + name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
		}
		SdkManager.initialize(RuntimeEnvironment.getApplication());
		assertNull(AuthDataManager.loadAuthData());

		AuthDataManager.saveAuthData(WmAuthData.createFacebookAuthData("tok", "fb1"));
		WmAuthData loaded = AuthDataManager.loadAuthData();
		assertEquals("facebook", loaded.getAuthProvider());
		assertEquals("tok", loaded.getAuthData("accessToken"));
		assertEquals("fb1", loaded.getAuthData("fbUserId"));

		AuthDataManager.clearAuthData();
		assertNull(AuthDataManager.loadAuthData());
	}
}

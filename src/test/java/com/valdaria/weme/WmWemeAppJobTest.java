package com.valdaria.weme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launches into the platform's own app: only when it is installed, with the game and the player in the link. */
@RunWith(RobolectricTestRunner.class)
public class WmWemeAppJobTest {

	@Test
	public void homeAndGameHomeOpenTheInstalledAppAndTheMarketOffersIt() throws Exception {
		SdkTestSupport.start(false);
		String playerKey = (String) SdkTestSupport.loginDevice().get("playerKey");
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(WmWemeApp.isInstalled(app));
		assertFalse(WmWemeApp.launchHome(app));
		assertNull(shadowOf(app).getNextStartedActivity());

		ResolveInfo platformApp = new ResolveInfo();
		platformApp.activityInfo = new ActivityInfo();
		platformApp.activityInfo.packageName = "com.example.launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weme://execute")), platformApp);
		assertTrue(WmWemeApp.isInstalled(app));
		assertTrue(WmWemeApp.launchHome(app));
		Uri home = shadowOf(app).getNextStartedActivity().getData();
		// Only the part up to the first '=' is compared, because the rest is the encoded inner
		// link, which is read back through getQueryParameter.
		assertEquals("weme://execute?uri=", home.toString().substring(0, home.toString().indexOf('=') + 1));
		assertEquals("wemeui://home?gameCode=G1&playerKey=" + playerKey, home.getQueryParameter("uri"));
		assertTrue(WmWemeApp.launchGameHome(app));
		assertEquals("wemeui://game.home?gameCode=G1&playerKey=" + playerKey,
				shadowOf(app).getNextStartedActivity().getData().getQueryParameter("uri"));

		WmWemeApp.launchMarketApp(app);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.launcher", market.getDataString());
	}
}

/*
 * Checks that WebAppHandlerManager.handle claims only URLs whose scheme and host match a
 * registered handler, and that a claimed URL later reaches the callback with an error result and a
 * javascript string. The shared callback copies its arguments into the three fields, which the
 * tests read only after the answer has had time to arrive.
 */
package com.valdaria.weme.web;

import static org.junit.Assert.*;

import com.valdaria.weme.SdkTestSupport;
import com.valdaria.weme.WmError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebAppHandlerManagerTest {
	private WmError result;
	private String javascript;
	private boolean answered;

	/**
	 * Handlers answer asynchronously, so answered is the flag that awaitTrue polls; result and
	 * javascript mean something only once it is true.
	 */
	private final WebAppHandlerManager.WebAppHandlerCallback callback = new WebAppHandlerManager.WebAppHandlerCallback() {
		@Override
		public void onHandle(WmError error, String script) {
			result = error;
			javascript = script;
			answered = true;
		}
	};

	@Test
	public void registeredSchemeAndHostRunTheHandlerAndAnswerWithItsJavascript() throws Exception {
		WebAppHandlerManager manager = new WebAppHandlerManager();

		// The generic log handler is registered by default; scheme and host match without case.
		assertTrue(manager.handle(null, null, "WebApp://Log?message=hello&callback=done", callback));
		SdkTestSupport.awaitTrue(() -> answered);

		assertTrue(result.isSuccess());
		// The query's callback parameter names the javascript function that the answer calls, and
		// the success result comes with the argument 0.
		assertEquals("javascript:done(0)", javascript);
	}

	@Test
	public void unregisteredUrlsAreNotHandled() throws Exception {
		WebAppHandlerManager manager = new WebAppHandlerManager();

		assertFalse(manager.handle(null, null, "webapp://unknown?callback=done", callback));
		assertFalse(manager.handle(null, null, "platformview://mailto?receiveMail=a@b.c", callback));
		assertFalse(manager.handle(null, null, "mailto:a@b.c", callback));
		// Sleeping and then draining the main looper gives any stray asynchronous answer a chance
		// to arrive before the test asserts that none did.
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
		assertFalse(answered);
	}
}

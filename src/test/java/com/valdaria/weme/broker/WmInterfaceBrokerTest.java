package com.valdaria.weme.broker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.a.a.d;
import org.a.a.f;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WmInterfaceBrokerTest {
	private Activity activity;
	private final List<String> replies = new ArrayList<String>();
	private final WmInterfaceBroker.WmInterfaceBrokerCallback callback = new WmInterfaceBroker.WmInterfaceBrokerCallback() {
		@Override
		public void onResponse(String response) {
			replies.add(response);
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The sandbox keeps static state between test classes; start from an SDK that is not started.
		Field instance = WmCore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static d parse(String reply) {
		return (d) f.a(reply);
	}

	private static long code(d reply) {
		return ((Number) ((Map) reply.get("error")).get("code")).longValue();
	}

	private d async(String request) {
		replies.clear();
		WmInterfaceBroker.requestAsync(activity, request, callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, replies.size());
		return parse(replies.get(0));
	}

	@Test
	public void unknownUriAndMalformedRequestGetTheBrokersErrors() {
		d reply = parse(WmInterfaceBroker.requestSync(activity, "{\"uri\":\"No.such\",\"params\":{}}"));
		assertEquals(0x10000003L, code(reply));
		assertEquals("No.such", reply.get("uri"));
		assertEquals("not supported interface: No.such", ((Map) reply.get("error")).get("desc"));
		assertEquals(0x10000007L, code(parse(WmInterfaceBroker.requestSync(activity, "not json"))));

		reply = async("{\"uri\":\"No.such\",\"params\":{},\"requestId\":\"r1\"}");
		assertEquals(0x10000003L, code(reply));
		assertEquals("r1", reply.get("requestId"));
		reply = async("[1,2]");
		assertEquals(0x10000007L, code(reply));
		assertEquals("", reply.get("uri"));
	}

	@Test
	public void requestsBeforeStartAnswerNotInitialized() {
		d reply = parse(WmInterfaceBroker.requestSync(activity, "{\"uri\":\"WmCore.isAuthorized\",\"params\":{}}"));
		assertEquals(0x1000000EL, code(reply));
		assertNull(reply.get("authorized"));

		reply = async("{\"uri\":\"WmCore.login\",\"params\":{\"authData\":{}},\"requestId\":\"r2\"}");
		assertEquals(0x1000000EL, code(reply));
		assertEquals("WmCore.login", reply.get("uri"));
		assertEquals("r2", reply.get("requestId"));
	}

	@Test
	public void sdkVersionAndDeviceKeyNeedNoStart() {
		d reply = parse(WmInterfaceBroker.requestSync(activity, "{\"uri\":\"WmCore.getSdkVersion\",\"params\":{}}"));
		assertEquals(0L, code(reply));
		assertNotNull(reply.get("sdkVersion"));
		assertEquals(WmCore.getSdkVersion(activity), reply.get("sdkVersion"));

		reply = parse(WmInterfaceBroker.requestSync(activity, "{\"uri\":\"WmSystem.getDeviceKey\",\"params\":{}}"));
		assertEquals(0L, code(reply));
		assertEquals(WmSystem.getDeviceKey(activity), reply.get("deviceKey"));
	}
}

package com.valdaria.weme.server.websocket;

import static org.junit.Assert.*;

import com.valdaria.weme.server.TonicResponseData;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.a.a.b;
import org.a.a.f;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

	/** Answers each request with a frame for another URI first, then its own; ignores "silent" ones. */
	static class EchoServer extends WebSocketServer {
		final CountDownLatch started = new CountDownLatch(1);

		EchoServer(int port) {
			super(new InetSocketAddress("127.0.0.1", port));
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			b request = (b) f.a(message);
			String uri = (String) request.get(0);
			if (uri.contains("silent")) {
				return;
			}
			conn.send("[\"other://x?qid=0\",{\"code\":500},{}]");
			conn.send("[" + f.a((Object) uri) + ",{\"code\":200}," + f.a(request.get(2)) + "]");
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
		}

		@Override
		public void onStart() {
			started.countDown();
		}
	}

	@Test
	public void replyIsMatchedByUriAndMissingReplyTimesOut() throws Exception {
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		EchoServer server = new EchoServer(port);
		server.start();
		assertTrue(server.started.await(5, TimeUnit.SECONDS));
		WebSocketManager manager = new WebSocketManager("ws://127.0.0.1:" + port + "/tonic");
		try {
			assertTrue(manager.connect(5000));
			assertTrue(manager.isConnected());

			String uri = "auth://auth/2.1/idps/device?qid=42";
			TonicResponseData reply = manager.send(uri, "[\"" + uri + "\",{},{\"idpId\":\"d1\"}]", 5000);
			assertTrue(reply.getResult().isSuccess());
			assertEquals(uri, reply.getRequestUri());
			assertEquals("d1", ((Map<?, ?>) reply.getResponse()).get("idpId"));

			String silent = "silent://x?qid=7";
			long begin = System.currentTimeMillis();
			assertNull(manager.send(silent, "[\"" + silent + "\",{},{}]", 300));
			assertTrue(System.currentTimeMillis() - begin >= 250);

			manager.disconnect();
			assertFalse(manager.isConnected());
		} finally {
			server.stop(1000);
		}
	}
}

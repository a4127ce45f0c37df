/*
 * Runs WebSocketManager against a local NanoWSD server to check two things: a reply is matched to
 * its request by URI, and a request with no reply returns null after its timeout. For each request
 * the echo server first sends a frame for an unrelated URI with code 500, then the real reply
 * echoing the request body. URIs containing 'silent' get no answer.
 */
package com.valdaria.weme.server.websocket;

import static org.junit.Assert.*;

import com.valdaria.weme.server.TonicResponseData;

import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Map;

import org.a.a.b;
import org.a.a.f;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

	/** Answers each request with a frame for another URI first, then its own; ignores "silent" ones. */
	static class EchoServer extends NanoWSD {
		EchoServer(int port) {
			super("127.0.0.1", port);
		}

		@Override
		protected WebSocket openWebSocket(IHTTPSession handshake) {
			return new WebSocket(handshake) {
				@Override
				protected void onMessage(WebSocketFrame frame) {
					// The request is read as an array: element 0 is the URI and element 2 the body
					// that is echoed back.
					b request = (b) f.a(frame.getTextPayload());
					String uri = (String) request.get(0);
					if (uri.contains("silent")) {
						return;
					}
					try {
						// This unrelated frame goes first, so the client has to match by URI
						// instead of taking the next frame it receives.
						send("[\"other://x?qid=0\",{\"code\":500},{}]");
						send("[" + f.a((Object) uri) + ",{\"code\":200}," + f.a(request.get(2)) + "]");
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}

				@Override
				protected void onOpen() {
				}

				@Override
				protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean remote) {
				}

				@Override
				protected void onPong(WebSocketFrame pong) {
				}

				@Override
				protected void onException(IOException e) {
				}
			};
		}
	}

	@Test
	public void replyIsMatchedByUriAndMissingReplyTimesOut() throws Exception {
		int port;
		// Binding port 0 picks a free port, which is released again before the server takes it.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		EchoServer server = new EchoServer(port);
		// In NanoHTTPD's start, a timeout of 0 means no socket read timeout, and true runs the
		// server threads as daemons.
		server.start(0, true);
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
			// With no reply, the 300 ms timeout yields null; the 250 ms floor leaves slack for
			// timer granularity.
			assertNull(manager.send(silent, "[\"" + silent + "\",{},{}]", 300));
			assertTrue(System.currentTimeMillis() - begin >= 250);

			manager.disconnect();
			assertFalse(manager.isConnected());
		} finally {
			server.stop();
		}
	}
}

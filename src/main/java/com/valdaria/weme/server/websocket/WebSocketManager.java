package com.valdaria.weme.server.websocket;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.server.TonicResponseData;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * <p>Tonic 서버와의 WebSocket 연결. 요청은 텍스트 frame으로 보내고, 응답 frame은 소켓의 수신 thread에서
 * 요청 URI가 같은 SyncSendRequest에 전달된다. 닫힌 연결은 다시 열 수 없으므로 connect마다 새 client를 만든다.
 */
public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    private final String wsUri;
    private volatile WebSocketClient client;

    public WebSocketManager(String wsUri) {
        this.wsUri = wsUri;
    }

    /**
     * Blocks until the connection is open or the timeout (ms) has passed.
     */
    public synchronized boolean connect(long timeout) {
        WmLog.d(TAG, "connect: " + wsUri);

        if (isConnected()) {
            return true;
        }

        try {
            if (client != null) {
                client.close();
            }
            client = new TonicClient(new URI(wsUri));
            boolean connected = client.connectBlocking(timeout, TimeUnit.MILLISECONDS);
            WmLog.d(TAG, "connected: " + connected);
            return connected;
        } catch (Exception e) {
            WmLog.e(TAG, "connect", e);
            return false;
        }
    }

    public synchronized void disconnect() {
        WmLog.d(TAG, "disconnect");

        if (client != null) {
            client.close();
            client = null;
        }
    }

    public boolean isConnected() {
        WebSocketClient current = client;
        return current != null && current.isOpen();
    }

    /**
     * Sends the message and waits up to timeout (ms) for the reply that echoes requestUri. Returns
     * null when nothing came back in time or the message could not be sent.
     */
    public TonicResponseData send(String requestUri, String message, long timeout) {
        // Registered before the frame goes out, so a fast reply still finds its waiter.
        SyncSendRequest request = new SyncSendRequest(requestUri);
        try {
            client.send(message);
        } catch (Exception e) {
            WmLog.e(TAG, "send", e);
            return null;
        }

        request.waitResponse(timeout);
        return request.getResponseData();
    }

    /**
     * A null message (one that could not be built) is not sent.
     */
    public void sendWithoutResponse(String message) {
        if (message == null) {
            return;
        }

        try {
            client.send(message);
        } catch (Exception e) {
            WmLog.e(TAG, "sendWithoutResponse", e);
        }
    }

    private static final class TonicClient extends WebSocketClient {

        TonicClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            WmLog.d(TAG, "onOpen");
        }

        @Override
        public void onMessage(String message) {
            WmLog.d(TAG, "onMessage: " + message);
            SyncSendRequest.setResponse(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            WmLog.d(TAG, "onClose: " + code + " : " + reason + " : " + remote);
        }

        @Override
        public void onError(Exception ex) {
            WmLog.e(TAG, "onError", ex);
        }
    }
}

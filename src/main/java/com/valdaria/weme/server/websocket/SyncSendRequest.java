/*
 * Lets a caller wait for a reply that arrives asynchronously over a WebSocket. Each instance
 * registers itself under its request URI in a shared map. setResponse parses the reply and hands
 * it to the instance registered under the reply's URI, which calls unlock on its lock.
 * waitResponse waits on that lock with a timeout.
 */
package com.valdaria.weme.server.websocket;

import com.valdaria.weme.server.TonicResponseData;
import com.valdaria.weme.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>WebSocket에 대한 동기방식의 요청을 수행하기 위한 클래스. WebSocket은 근본적으로 비동기방식의 통신 구조이므로 위 작업을 위해서는
 * 특수한 처리가 필요하다.
 */
final class SyncSendRequest {

    private static final Map<String, SyncSendRequest> syncCallRequestMap = new LinkedHashMap<>();

    private final MutexLock lock = MutexLock.createLock();

    private TonicResponseData responseData;

    SyncSendRequest(String requestUri) {
        synchronized (syncCallRequestMap) {
            // A second request with the same URI replaces the earlier entry, so only the latest
            // one receives the reply.
            syncCallRequestMap.put(requestUri, this);
        }
    }

    static void setResponse(String messageFromServer) {
        TonicResponseData responseData = TonicResponseData.getTonicResponseData(messageFromServer);
        synchronized (syncCallRequestMap) {
            SyncSendRequest runnable = syncCallRequestMap.remove(responseData.getRequestUri());
            if (runnable != null) {
                runnable.setResponseData(responseData);
            }
        }
    }

    private void setResponseData(TonicResponseData responseData) {
        this.responseData = responseData;
        lock.unlock();
    }

    TonicResponseData getResponseData() {
        return responseData;
    }

    void waitResponse(long timeout) {
        lock.lock(timeout);
        synchronized (syncCallRequestMap) {
            // Runs whether or not a reply came. After a timeout the entry is gone, a late reply is
            // dropped and getResponseData returns null.
            syncCallRequestMap.values().remove(this);
        }
    }

}

/*
 * Keeps the uri-to-handler tables that the broker consults, one for async handlers and one for
 * sync handlers. Each table is a static LinkedHashMap that is locked on itself for every read and
 * write, and both are shared by all callers. Registration rejects an empty uri or a null handler
 * with an error log; otherwise it replaces any handler already stored under that uri. Lookups
 * return null for an unknown uri, and the broker turns that into a not-supported reply.
 */
package com.valdaria.weme.broker;

import android.app.Activity;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class WmInterfaceBrokerRegistry {
    /**
     * The async table is assigned in the static block below, and every access synchronizes on the
     * map itself.
     */
    private static final Map<String, WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler> asyncHandlerMap;
    private static final String TAG = "WmInterfaceBrokerRegistry";
    private static final Map<String, WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler> syncHandlerMap = new LinkedHashMap();

    static {
        asyncHandlerMap = new LinkedHashMap();
    }

    private WmInterfaceBrokerRegistry() {
    }

    /**
     * An async handler receives the requestId and the callback, and it answers by calling the
     * callback rather than by returning a value.
     */
    public abstract interface WmInterfaceBrokerAsyncHandler {
        public abstract void handle(Activity activity, String uri, String requestId, Map<String, Object> params, WmInterfaceBroker.WmInterfaceBrokerCallback callback);
    }

    /**
     * A sync handler's returned string becomes requestSync's result as is.
     */
    public abstract interface WmInterfaceBrokerSyncHandler {
        public abstract String handle(Activity activity, String uri, Map<String, Object> params);
    }

    /**
     * These names match the keys the broker reads from a request.
     */
    public static class WmInterfaceBrokerRequestParameter {
        public static final String PARAMETER = "params";
        public static final String REQUESTID = "requestId";
        public static final String URI = "uri";
    }

    /**
     * This is package-private and is called from the broker's static block. It delegates to
     * WemeInterfaceBrokerManager.intialize.
     */
    static void initialize() {
        WemeInterfaceBrokerManager.intialize();
    }

    static WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler getAsyncInterfaceHandler(String uri) {
        // The lock is needed because LinkedHashMap is not thread-safe and registrations can happen
        // at the same time as lookups.
        synchronized (asyncHandlerMap) {
            // This gives null for any uri that is not registered, including a null uri, since
            // registration never stores an empty key.
            WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler handler = asyncHandlerMap.get(uri);
            return handler;
        }
    }

    static WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler getSyncInterfaceHandler(String uri) {
        synchronized (syncHandlerMap) {
            WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler handler = syncHandlerMap.get(uri);
            return handler;
        }
    }

    public static void registerAsyncInterface(String uri, WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler handler) {
        WmLog.d(TAG, "registerAsyncInterface: " + uri);
        // TextUtils.isEmpty catches both null and "". A rejected call only logs, so the caller
        // gets no signal that it failed.
        if (TextUtils.isEmpty(uri)) {
            WmLog.e(TAG, "uri is null");
        } else if (handler == null) {
            WmLog.e(TAG, "handler is null");
        } else {
            synchronized (asyncHandlerMap) {
                // put overwrites an existing entry: registering the same uri twice keeps the
                // second handler.
                asyncHandlerMap.put(uri, handler);
            }
        }
    }

    public static void registerSyncInterface(String uri, WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler handler) {
        WmLog.d(TAG, "registerSyncInterface: " + uri);
        if (TextUtils.isEmpty(uri)) {
            WmLog.e(TAG, "uri is null");
        } else if (handler == null) {
            WmLog.e(TAG, "handler is null");
        } else {
            synchronized (syncHandlerMap) {
                // Same overwrite rule as the async table: the last registration for a uri wins.
                syncHandlerMap.put(uri, handler);
            }
        }
    }

    /**
     * An empty uri is logged and ignored. Removing a uri that is not present leaves the map
     * unchanged.
     */
    private static void unregisterAsyncInterface(String uri) {
        WmLog.d(TAG, "unregisterAsyncInterface: " + uri);
        if (TextUtils.isEmpty(uri)) {
            WmLog.e(TAG, "uri is null");
            return;
        }
        synchronized (asyncHandlerMap) {
            asyncHandlerMap.remove(uri);
            return;
        }
    }

    /**
     * This mirrors the async removal, with the same empty-uri and absent-uri behaviour.
     */
    private static void unregisterSyncInterface(String uri) {
        WmLog.d(TAG, "unregisterSyncInterface: " + uri);
        if (TextUtils.isEmpty(uri)) {
            WmLog.e(TAG, "uri is null");
            return;
        }
        synchronized (syncHandlerMap) {
            syncHandlerMap.remove(uri);
            return;
        }
    }
}

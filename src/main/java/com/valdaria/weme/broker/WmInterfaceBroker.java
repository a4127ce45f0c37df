/*
 * Routes a request string to a handler chosen by its "uri" field, either asynchronously through a
 * callback or synchronously through a return value. Both paths pass the request to f.a, cast the
 * result to d, and read "uri" and "params" from it; the async path also reads "requestId" and
 * echoes it in its replies. If no handler is registered for the uri, a not-supported response is
 * built with InterfaceBrokerUtil. If any exception is thrown inside the try block, including one
 * from the handler itself, a parsing-failure response is built instead. Async replies for both
 * error cases are posted to the UI thread rather than invoked directly.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

import org.a.a.d;
import org.a.a.f;

public class WmInterfaceBroker {
    public static final String DOMAIN = "WmInterfaceBroker";
    private static final String TAG = "WmInterfaceBroker";

    static {
        // Runs the registry setup the first time this class is used, before requestAsync or
        // requestSync can do a lookup.
        WmInterfaceBrokerRegistry.initialize();
    }

    private WmInterfaceBroker() {
    }

    public abstract interface WmInterfaceBrokerCallback {
        public abstract void onResponse(String response);
    }

    public static void requestAsync(Activity activity, String request, WmInterfaceBroker.WmInterfaceBrokerCallback callback) {
        WmLog.d(TAG, "requestAsync: " + request);
        // These are declared outside the try so the catch block can echo whatever was read before
        // the failure. For example, if the "params" cast throws, uri is already set but requestId
        // is still null.
        String requestId = null;
        String uri = null;
        try {
            d json = (d) f.a(request);
            uri = (String) json.get("uri");
            Map params = (Map) json.get("params");
            requestId = (String) json.get("requestId");
            WmLog.d(TAG, "requestAsync requestId: " + requestId);
            WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler handler = WmInterfaceBrokerRegistry.getAsyncInterfaceHandler(uri);
            if (handler != null) {
                // On this path the broker never calls the callback itself, so the handler must
                // deliver the reply.
                handler.handle(activity, uri, requestId, params, callback);
            } else {
                String response = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_NOT_SUPPORTED, "not supported interface: " + uri));
                UiThreadManager.runOnUiThread(new UnsupportedInterfaceReplyTask(callback, response));
            }
        } catch (Exception e) {
            WmLog.d(TAG, "handleAsyncRequest: " + request, e);
            // A null uri is replaced with an empty string before the error response is built.
            if (uri == null) {
                uri = "";
            }
            // Failures are reported through the callback on the UI thread
            String response = InterfaceBrokerUtil.makeResponseJSONString(uri, requestId, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_PARSING_FAILURE, "json parsing error: " + request));
            UiThreadManager.runOnUiThread(new FailedRequestReplyTask(callback, response));
        }
    }

    public static String requestSync(Activity activity, String request) {
        WmLog.d(TAG, "requestSync: " + request);
        String uri = null;
        String response;
        try {
            d json = (d) f.a(request);
            uri = (String) json.get("uri");
            Map params = (Map) json.get("params");
            WmInterfaceBrokerRegistry.WmInterfaceBrokerSyncHandler handler = WmInterfaceBrokerRegistry.getSyncInterfaceHandler(uri);
            if (handler != null) {
                // The handler's string is returned to the caller unchanged.
                response = handler.handle(activity, uri, params);
                WmLog.d(TAG, "requestSync returns " + response);
            } else {
                response = InterfaceBrokerUtil.makeResponseJSONString(uri, null, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_NOT_SUPPORTED, "not supported interface: " + uri));
            }
        } catch (Exception e) {
            WmLog.d(TAG, "handleSyncRequest: " + request, e);
            // As in the async path, a null uri becomes "". The requestId slot is null because sync
            // requests never read one.
            response = InterfaceBrokerUtil.makeResponseJSONString(uri == null ? "" : uri, null, WmError.getResult("WmInterfaceBroker", WmErrorCode.WM_ERR_PARSING_FAILURE, "json parsing error: " + request));
        }
        return response;
    }
}

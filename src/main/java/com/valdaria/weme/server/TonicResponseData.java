/*
 * Turns a raw server message string into a TonicResponseData. The message is read as three
 * elements, and the code field of the second one decides between a success result and an error
 * result for the connector domain. Any failure while reading becomes an invalid-server-response
 * error that carries the exception text instead of being thrown. The public constructor carries
 * only a result, so its URI, header and body stay null.
 */
package com.valdaria.weme.server;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;

import java.util.Map;

import org.a.a.b;
import org.a.a.d;
import org.a.a.f;

/**
 * <p>Tonic 서버와 통신하는 WebSocket의 응답 정보를 다루기 위한 클래스.
 */
public class TonicResponseData extends ResponseData {

    private static final String TAG = "TonicResponseData";
    private static final String DOMAIN = "TonicConnnector";
    private static final String RESPONSE_CODE = "code";
    private static final int HTTP_RESPONSE_OK = 200;

    private final String requestUri;
    private final Map<String, Object> header;

    public TonicResponseData(WmError result) {
        this(result, null, null, null);
    }

    private TonicResponseData(WmError result,
                              String requestUri,
                              Map<String, Object> header,
                              Object message) {
        super(result, message);
        this.requestUri = requestUri;
        this.header = header;
    }

    public static TonicResponseData getTonicResponseData(String messageFromServer) {
        TonicResponseData responseData;
        try {
            // [uri, header, body] 형태의 메시지
            b message = (b) f.a(messageFromServer);

            String uri = (String) message.get(0);
            d header = (d) message.get(1);
            Object body = message.get(2);

            // The code value must be a Number. A missing key or a value of another type throws and
            // ends up in the catch below. Only exactly 200 counts as success; a status such as 404
            // is passed on as the error status.
            int status = ((Number) header.get(RESPONSE_CODE)).intValue();
            final WmError result;
            if (status == HTTP_RESPONSE_OK) {
                result = WmError.getSuccessResult(DOMAIN);
            } else {
                result = WmError.getResult(DOMAIN, status);
            }

            responseData = new TonicResponseData(result, uri, header, body);

        } catch (Exception e) {
            WmLog.e(TAG, e.toString(), e);
            // Callers always get an object back. Here its request URI, header and body are all
            // null.
            responseData = new TonicResponseData(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE, e.toString()));
        }

        return responseData;
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    public String getRequestUri() {
        return requestUri;
    }


    @Override
    public String toString() {
        return result.toString() + " : " + requestUri + " : " + header + " : " + response;
    }
}

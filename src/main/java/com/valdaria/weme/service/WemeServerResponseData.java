/*
 * Turns a TonicResponseData from TonicService into a plain ResponseData for callers. A successful
 * reply is unwrapped to its "content" value, typed as a string, d, boolean or number. A failed
 * reply becomes a WmError whose code comes from convertResponseCodeToResultCode, which chooses a
 * mapping by the kind of request URI.
 */
package com.valdaria.weme.service;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.server.TonicResponseData;

import org.a.a.d;

class WemeServerResponseData extends ResponseData {
    private static final String TAG = "WemeServerResponseData";

    public WemeServerResponseData(WmError result) {
        super(result);
    }

    /**
     * Maps a server code to a WmErrorCode by request kind, falling back to
     * WM_ERR_INVALID_SERVER_RESPONSE; requestUri must not be null.
     */
    private static int convertResponseCodeToResultCode(String requestUri,
            int responseCode) {
        int resultCode = WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE;

        if (requestUri.contains("checkauth")) {
            switch (responseCode) {
                case 401:
                    resultCode = WmErrorCode.WM_ERR_AUTH_FAILURE;
                    break;
                case 400:
                    resultCode = WmErrorCode.WM_ERR_INVALID_PARAMETER;
                    break;
                case 403:
                    resultCode = WmErrorCode.WM_ERR_RESTRICTED_PLAYER;
                    break;
                default:
                    resultCode = WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE;
                    break;
            }
        } else if (requestUri.startsWith("push://")) {
            // Push requests map only 400; every other code is an invalid server response.
            switch (responseCode) {
                case 400:
                    resultCode = WmErrorCode.WM_ERR_INVALID_PARAMETER;
                    break;
                default:
                    resultCode = WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE;
                    break;
            }
        } else {
            resultCode = WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE;
        }

        return resultCode;
    }

    static ResponseData getResponseData(TonicResponseData tonicResponseData) {
        // Starts from the input itself, which is returned unchanged when a failed reply has no
        // body.
        ResponseData responseData = tonicResponseData;
        if (tonicResponseData.getResult().isSuccess()) {
            d response = (d) tonicResponseData.getResponse();
            if (response != null) {
                Object content = response.get("content");
                if (content instanceof String) {
                    responseData = new ResponseData(
                            WmError.getSuccessResult(TonicService.DOMAIN),
                            (String) content);
                } else if (content instanceof d) {
                    responseData = new ResponseData(
                            WmError.getSuccessResult(TonicService.DOMAIN),
                            (d) content);
                } else if (content instanceof Boolean) {
                    responseData = new ResponseData(
                            WmError.getSuccessResult(TonicService.DOMAIN),
                            (Boolean) content);
                } else if (content instanceof Number) {
                    responseData = new ResponseData(
                            WmError.getSuccessResult(TonicService.DOMAIN),
                            (Number) content);
                } else {
                    // Content of any other type, or no content, gives a success result with no
                    // data.
                    responseData = new ResponseData(
                            WmError.getSuccessResult(TonicService.DOMAIN));
                }
            } else {
                // A success with no body is reported as WM_ERR_INVALID_SERVER_RESPONSE.
                WmLog.e(TAG,
                        "Invalid Tonic Response Body: "
                                + tonicResponseData.getResponse());
                responseData = new ResponseData(
                        WmError.getResult(TonicService.DOMAIN,
                                WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE,
                                tonicResponseData.getResponse()), null);
            }
        } else {
            // response body (error)
            if (tonicResponseData.getResponse() instanceof d) {
                d errorResponse = (d) tonicResponseData
                        .getResponse();
                if (errorResponse != null) {
                    // The error body must hold a numeric "code"; "desc" and "content" may be
                    // absent, and the payload is both attached to the error and returned as data.
                    Number errorInfoCode = (Number) errorResponse.get("code");
                    String errorInfoDesc = (String) errorResponse.get("desc");
                    d errorInfoPayload = (d) errorResponse
                            .get("content");
                    int resultCode = convertResponseCodeToResultCode(
                            tonicResponseData.getRequestUri(),
                            errorInfoCode.intValue());

                    responseData = new ResponseData(WmError.getResult(
                            TonicService.DOMAIN, resultCode, errorInfoDesc,
                            errorInfoPayload), errorInfoPayload);
                } else {
                    responseData = new ResponseData(WmError.getResult(
                            TonicService.DOMAIN, WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE,
                            Integer.valueOf(tonicResponseData.getResult().getCode())));
                }
            } else if (tonicResponseData.getResponse() != null) {
                // A body of any other type is attached as it is, and the mapping uses the
                // transport result code instead of a code read from the body.
                int resultCode = convertResponseCodeToResultCode(
                        tonicResponseData.getRequestUri(),
                        tonicResponseData.getResult().getCode());
                responseData = new ResponseData(WmError.getResult(
                        TonicService.DOMAIN, resultCode,
                        tonicResponseData.getResponse()));
            }
        }

        return responseData;
    }
}

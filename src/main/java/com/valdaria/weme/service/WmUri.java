/*
 * Describes one server request as a scheme and an action plus extra string parameters. It renders
 * them as a URI with a fresh random qid, the player key as src when there is one, and the extra
 * parameters appended.
 */
package com.valdaria.weme.service;

import android.text.TextUtils;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.StringUtil;

import java.util.HashMap;
import java.util.Random;

public class WmUri {
    private final String scheme;
    private final String action;
    private final HashMap<String, String> requestParamsMap = new HashMap<String, String>();

    /**
     * One generator shared by every instance, seeded from the clock when the class loads.
     */
    private static Random requestIdGenerator = new Random(
            System.currentTimeMillis());
    private static final String TAG = "WmUri";

    public WmUri(String scheme, String action) {
        this.scheme = scheme;
        this.action = action;
    }

    public String getRequestUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(action);
        if (true == action.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        // A new qid, possibly negative, is drawn on every call, so two calls on one instance give
        // different strings unless the draws repeat.
        sb.append("qid=").append(requestIdGenerator.nextLong());

        String fid = WmCore.getInstance().getPlayerKey();
        if (fid != null) {
            sb.append("&src=").append(fid);
        }

        if (false == requestParamsMap.isEmpty()) {
            String paramsString = StringUtil.makeRequestParamString(requestParamsMap);
            if (false == TextUtils.isEmpty(paramsString)) {
                sb.append("&").append(paramsString);
            }
        }

        return sb.toString();
    }

    /**
     * 이 메소드는 인자로 넘겨 주는 key에 대한 value를 리퀘스트 파라미터로서 넘겨 줄때 사용한다.
     * @param key 넘겨줄 파라메터의 key
     * @param value 넘겨줄 파라메터의 value
     */
    public void putRequestParam(String key, String value) {
        // A repeated key is logged, then its old value is replaced.
        if (requestParamsMap.containsKey(key)) {
            WmLog.e(TAG, "previous value will be overwrited by this key: " + key);
        }

        requestParamsMap.put(key, value);
    }

    @Override
    public String toString() {
        return scheme + " : " + action + " : " + requestParamsMap;
    }
}

package com.valdaria.weme.oauth.org.scribe.services;

import android.util.Base64;

public class AndroidBase64Encoder {
    public static String encode(byte[] bytes) {
        // Base64.NO_WRAP omits line breaks, so the output is a single line with padding.
        return new String(Base64.encode(bytes, Base64.NO_WRAP));
    }
}

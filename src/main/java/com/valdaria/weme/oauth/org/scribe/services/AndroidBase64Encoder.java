package com.valdaria.weme.oauth.org.scribe.services;

import android.util.Base64;

public class AndroidBase64Encoder {
    public static String encode(byte[] bytes) {
        // Flag 0 is Base64.DEFAULT, so the output includes line breaks and padding.
        return new String(Base64.encode(bytes, 0));
    }
}

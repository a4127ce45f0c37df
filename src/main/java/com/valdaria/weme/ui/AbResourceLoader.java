package com.valdaria.weme.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 소스 코드에서 이미지, 스트링, 컬러 및 기타 자원을 쉽게 가져 오게 하기 위한 추상화 클래스
 *
 */
public abstract class AbResourceLoader {

    private final Context context;

    protected AbResourceLoader(Context context) {
        this.context = context;
    }

    public final Drawable getDrawable() {
        return null;
    }

    public final int getColor() {
        return -1;
    }

    public final String getString() {

        String stringData = null;

        return stringData;
    }

    /**
     * Looks up the path through the subclass's class loader, and the result is null when nothing
     * is found.
     */
    private final InputStream getResourceAsStream(String resourceID) {
        return getClassLoader().getResourceAsStream(resourceID);
    }

    protected abstract ClassLoader getClassLoader();
}

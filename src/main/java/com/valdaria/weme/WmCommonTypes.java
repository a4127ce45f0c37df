package com.valdaria.weme;

/**
 * SDK 공통 타입.
 */
public final class WmCommonTypes {

    /**
     * 서버 zone. getName()은 res/xml의 wm_server_list, wm_oauth plist에서 zone의 키이다.
     */
    public static enum WmServerZone {
        WM_SERVER_ZONE_GLOBAL_BETA("global_beta"),
        WM_SERVER_ZONE_GLOBAL_REAL("global_real");

        private final String name;

        private WmServerZone(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private WmCommonTypes() {
    }
}

package com.valdaria.weme;

/**
 * SDK 초기화 설정. WmCore.start에 전달한다.
 */
public final class WmConfiguration {
    private final WmCommonTypes.WmServerZone serverZone;
    private final String gameCode;
    private final String gameVersion;
    private final boolean changeAuth;
    private final String marketCode;
    private final String languageCode;

    /**
     * @param serverZone   접속할 서버 zone
     * @param gameCode     game code (gate 경로와 인증 요청의 gameId)
     * @param gameVersion  game version
     * @param changeAuth   계정 연동/전환 사용 여부
     * @param marketCode   market code
     * @param languageCode language code
     */
    public WmConfiguration(WmCommonTypes.WmServerZone serverZone, String gameCode, String gameVersion,
            boolean changeAuth, String marketCode, String languageCode) {
        this.serverZone = serverZone;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.changeAuth = changeAuth;
        this.marketCode = marketCode;
        this.languageCode = languageCode;
    }

    public WmCommonTypes.WmServerZone getServerZone() {
        return serverZone;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public boolean isChangeAuth() {
        return changeAuth;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String toString() {
        return "WmConfiguration[serverZone=" + serverZone + ", gameCode=" + gameCode + ", gameVersion=" + gameVersion
                + ", changeAuth=" + changeAuth + ", marketCode=" + marketCode + ", languageCode=" + languageCode + "]";
    }
}

package com.valdaria.weme.auth.google;

import com.valdaria.weme.WmCommonTypes;
import com.valdaria.weme.WmCore;
import com.valdaria.weme.common.SdkManager;
import com.valdaria.weme.serverInfo.WmOAuthServerInfo;

/**
 * Google OAuth endpoints of the configured zone.
 */
public class GoogleAuthService {

    public static String getGoogleAccessTokenServerUrl() {
        WmCommonTypes.WmServerZone zone = WmCore.getInstance().getConfiguration().getServerZone();
        WmOAuthServerInfo serverInfo = WmOAuthServerInfo.getServerInfoWithServerZone(SdkManager.getContext(), zone);

        WmOAuthServerInfo.WmOauthProviderInfo google = serverInfo.getGoogle();
        // Falls back to Google's public token endpoint when the zone has no Google entry.
        return google == null ? "https://accounts.google.com/o/oauth2/token" : google.getAccess_token_URL();
    }

    private GoogleAuthService() {
    }
}

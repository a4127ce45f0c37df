package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmPlayerInfo;

import kr.co.dalraria.global.feverNative;

class FacebookIdpTask implements Runnable {
    final FacebookLoginCallback parent;

    FacebookIdpTask(FacebookLoginCallback facebooklogincallback) {
        parent = facebooklogincallback;
    }

    @Override
    public void run() {
        // Both calls read the second player in playerInfos, so the list needs at least two
        // entries.
        feverNative.requestAuthUserIdp(((WmPlayerInfo)WemeManager.playerInfos.get(1)).getIdpId());
        feverNative.requestAuthUsersInfo(((WmPlayerInfo)WemeManager.playerInfos.get(1)).getPlayerKey());
    }
}

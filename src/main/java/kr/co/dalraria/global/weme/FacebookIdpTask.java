/*
 * Queued onto the GL thread by FacebookLoginCallback, it sends the idp id and player key of the
 * second entry in WemeManager.playerInfos to native code.
 */
package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

class FacebookIdpTask implements Runnable {
    final FacebookLoginCallback parent;

    FacebookIdpTask(FacebookLoginCallback facebooklogincallback) {
        parent = facebooklogincallback;
    }

    @Override
    public void run() {
        // Index 1 needs playerInfos to hold at least two entries, or get throws
        // IndexOutOfBoundsException.
        feverNative.requestAuthUserIdp(WemeManager.playerInfos.get(1).getIdpId());
        feverNative.requestAuthUsersInfo(WemeManager.playerInfos.get(1).getPlayerKey());
    }
}

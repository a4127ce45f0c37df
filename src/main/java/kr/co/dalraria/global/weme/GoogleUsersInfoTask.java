/*
 * Runs on the GL thread after a Google login and sends the player key of the second entry in
 * WemeManager.playerInfos to native code, so that list needs two or more entries.
 */
package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;

class GoogleUsersInfoTask implements Runnable {
    final GoogleLoginCallback parent;

    GoogleUsersInfoTask(GoogleLoginCallback logincallback) {
        parent = logincallback;
    }

    @Override
    public void run() {
        feverNative.requestAuthUsersInfo(WemeManager.playerInfos.get(1).getPlayerKey());
    }
}

/*
 * Handles WmCore's answer to a Facebook login. A map-typed result (d), or an idp change to
 * facebook, counts as done: it asks WemeManager to retry with the Facebook auth type, passes the
 * current idp id to native code and posts success. Otherwise the result is read as a list of
 * player records and copied into WemeManager.playerInfos, and FacebookIdpTask is queued on the GL
 * thread to report the second one. Every path clears loginInProgress.
 */
package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlayerInfo;

import java.util.ArrayList;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.feverNative;
import org.a.a.d;

class FacebookLoginCallback implements WmCore.WmLoginCallback {
    final FacebookGraphUserCallback parent;

    FacebookLoginCallback(FacebookGraphUserCallback facebookgraphusercallback) {
        parent = facebookgraphusercallback;
    }

    @Override
    public void onLogin(WmError error, Object obj) {
        if(error.isSuccess()) {
            if(obj instanceof d) {
                WemeManager.getInstance().requestRetry(AuthType.AUTH_FACEBOOK.ordinal());
                feverNative.requestAuthUserIdp(WmCore.getInstance().getIdpId());
                WemeManager.postLoginResult(true);
                WemeManager.notifyStateChanged();
            } else {
                // The null check keeps a missing changed idp from throwing and sends that case to
                // the list branch.
                if(WmCore.getInstance().getChangedIdp()!=null && WmCore.getInstance().getChangedIdp().equals("facebook")){
                    WemeManager.getInstance().requestRetry(AuthType.AUTH_FACEBOOK.ordinal());
                    WemeManager.postLoginResult(true);
                    feverNative.requestAuthUserIdp(WmCore.getInstance().getIdpId());
                    WemeManager.notifyStateChanged();
                }else{
                    // playerInfos is replaced rather than appended to, and each element is cast to
                    // d.
                    ArrayList list = (ArrayList) obj;
                    WemeManager.playerInfos = new ArrayList();
                    for(Object item : list)
                        WemeManager.playerInfos.add(WmPlayerInfo.createPlayerInfo((d) item));
                    everytown.getGlSurfaceView().queueEvent(new FacebookIdpTask(this));
                }
            }
        }else{
            WemeManager.handleWemePlatformError(error);
            WemeManager.postLoginResult(false);
        }
        WemeManager.loginInProgress = false;
    }
}

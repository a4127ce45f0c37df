/*
 * Handles WmCore's answer to a Google login. A map-typed (d) result posts success directly. A list
 * result always rebuilds WemeManager.playerInfos; if the changed idp is google it also posts
 * success and calls changeAuthFirst, otherwise it queues GoogleUsersInfoTask on the GL thread. A
 * failed login is still posted as success when the changed idp is google and wemeFlag is false,
 * and setting wemeFlag makes that a single use. loginInProgress is cleared on every path.
 */
package kr.co.dalraria.global.weme;

import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlayerInfo;

import java.util.ArrayList;

import kr.co.dalraria.global.everytown.everytown;
import org.a.a.d;

class GoogleLoginCallback implements WmCore.WmLoginCallback {
    final WemeManager weme;

    GoogleLoginCallback(WemeManager wememanager) {
        weme = wememanager;
    }

    @Override
    public void onLogin(WmError error, Object obj) {
        if(error.isSuccess()){
            // The test is negated, so the list result is handled here and the map result in the
            // else branch.
            if(!(obj instanceof d)) {
                if(WmCore.getInstance().getChangedIdp()!=null && WmCore.getInstance().getChangedIdp().equals("google")){
                    WemeManager.getInstance().requestRetry(AuthType.AUTH_GOOGLE.ordinal());
                    WemeManager.postLoginResult(true);
                    WemeManager.notifyStateChanged();
                    Log.d("WemeManager", "loginWemeGoogleloginWemeGoogle = 2222");
                    ArrayList list = (ArrayList) obj;
                    WemeManager.playerInfos = new ArrayList();
                    for(Object item : list) {
                        Log.d("WemeManager", "_playerInfos add");
                        WemeManager.playerInfos.add(WmPlayerInfo.createPlayerInfo((d) item));
                    }
                    // This runs after playerInfos has been rebuilt, so changeAuthFirst sees the
                    // new list.
                    weme.changeAuthFirst();
                }else{
                    Log.d("WemeManager", "loginWemeGoogleloginWemeGoogle = 3333");
                    ArrayList list = (ArrayList) obj;
                    WemeManager.playerInfos = new ArrayList();
                    for(Object item : list)
                        WemeManager.playerInfos.add(WmPlayerInfo.createPlayerInfo((d) item));
                    everytown.getGlSurfaceView().queueEvent(new GoogleUsersInfoTask(this));
                }
            }else{
                WemeManager.getInstance().requestRetry(AuthType.AUTH_GOOGLE.ordinal());
                WemeManager.postLoginResult(true);
                WemeManager.notifyStateChanged();
                Log.d("WemeManager", "loginWemeGoogleloginWemeGoogle = 1111");
            }
        }else{
            Log.d("WemeManager", "loginWemeGoogleloginWemeGoogle = 4444");
            // For example, a first failure with changed idp "google" posts true and sets wemeFlag;
            // a second such failure finds the flag set, goes to the error handler and posts false.
            if(!WemeManager.wemeFlag){
                if(WmCore.getInstance().getChangedIdp()!=null && WmCore.getInstance().getChangedIdp().equals("google")){
                    WemeManager.getInstance().requestRetry(AuthType.AUTH_GOOGLE.ordinal());
                    WemeManager.postLoginResult(true);
                    WemeManager.notifyStateChanged();
                    WemeManager.wemeFlag = true;
                    Log.d("WemeManager", "loginWemeGoogleloginWemeGoogle = 5555555");
                }else{
                    WemeManager.handleWemePlatformError(error);
                    WemeManager.postLoginResult(false);
                }
            }else{
                WemeManager.handleWemePlatformError(error);
                WemeManager.postLoginResult(false);
            }
        }
        WemeManager.loginInProgress=false;
    }
}

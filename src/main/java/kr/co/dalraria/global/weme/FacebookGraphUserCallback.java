/*
 * Turns a Facebook user lookup into a WeMe login: it builds Facebook auth data from the session
 * token and user id, keeps it in WemeManager.authData, and logs in through WmCore with a
 * FacebookLoginCallback.
 */
package kr.co.dalraria.global.weme;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valdaria.weme.WmAuthData;
import com.valdaria.weme.WmCore;

class FacebookGraphUserCallback implements GraphUserCallback {
    private final Session session;

    FacebookGraphUserCallback(Session session) {
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser graphuser, Response response) {
        // A session replaced since the request began, or a missing user, ends the login with a
        // false result.
        if(session == Session.getActiveSession() && graphuser != null)
        {
            WemeManager.authData = WmAuthData.createFacebookAuthData(session.getAccessToken(), graphuser.getId());
            WmCore.getInstance().login(WemeManager.authData, new FacebookLoginCallback(this));
        } else
        {
            WemeManager.postLoginResult(false);
        }
    }
}

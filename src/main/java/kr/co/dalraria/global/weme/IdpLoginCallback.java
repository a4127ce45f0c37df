package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmPlayerInfo;

import java.util.ArrayList;

import kr.co.dalraria.global.everytown.everytown;
import org.a.a.d;

/**
 * WmCore login result for an OAuth provider (Line, Twitter). One player: the login succeeded. A
 * list of players: the engine is asked to choose, as for Facebook.
 */
class IdpLoginCallback implements WmCore.WmLoginCallback {
	final WemeManager manager;
	private final AuthType authType;

	IdpLoginCallback(WemeManager manager, AuthType authType) {
		this.manager = manager;
		this.authType = authType;
	}

	@Override
	public void onLogin(WmError error, Object obj) {
		if (error.isSuccess()) {
			if (obj instanceof d) {
				manager.requestRetry(authType.ordinal());
				WemeManager.postLoginResult(true);
				WemeManager.notifyStateChanged();
			} else {
				ArrayList list = (ArrayList) obj;
				WemeManager.playerInfos = new ArrayList<WmPlayerInfo>();
				for (Object item : list) {
					WemeManager.playerInfos.add(WmPlayerInfo.createPlayerInfo((d) item));
				}
				// the same two requests as after a Facebook login
				everytown.getGlSurfaceView().queueEvent(new FacebookIdpTask(null));
			}
		} else {
			WemeManager.handleWemePlatformError(error);
			WemeManager.postLoginResult(false);
		}
		WemeManager.loginInProgress = false;
	}
}

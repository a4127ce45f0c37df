package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import kr.co.dalraria.global.everytown.everytown;

class UserInfoFetchRunnable implements Runnable {

	@Override
	public void run() {
		Session session = Session.getActiveSession();
		// Requires an active session. When there is none or it is not open, failure is posted to
		// the GL thread.
		if (session != null && session.isOpened()) {
			Request.GraphUserCallback graphUserCallback = new UserInfoGraphUserCallback(this, session);

			Request.Callback userInfoCallback = new GraphUserCallbackAdapter(this, graphUserCallback);

			Bundle params = new Bundle();
			params.putString("fields", "id,name,picture");
			// redirect=false asks the Graph API to return picture data as JSON instead of an image
			// redirect.
			params.putBoolean("redirect", false);
			Request request = new Request(session, "me", params, HttpMethod.GET, userInfoCallback);
			Request.executeBatchAsync(request);
		} else {
			everytown.getGlSurfaceView().queueEvent(new UserInfoFailRunnable(this));
		}
	}
}

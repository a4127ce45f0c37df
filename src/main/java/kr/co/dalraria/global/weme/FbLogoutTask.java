package kr.co.dalraria.global.weme;

import com.facebook.Session;

/**
 * Closes the Facebook session, then logs the player out of WeMe.
 */
class FbLogoutTask extends LogoutTask {
	FbLogoutTask(WemeManager manager) {
		super(manager);
	}

	@Override
	public void run() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
		super.run();
	}
}

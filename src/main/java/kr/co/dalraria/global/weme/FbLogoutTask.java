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
		closeFacebookSession();
		super.run();
	}

	/** Closes the active Facebook session, if one is open, and forgets its token. */
	static void closeFacebookSession() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
	}
}

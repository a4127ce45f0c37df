package kr.co.dalraria.global.weme;

/**
 * Closes the Facebook session, then withdraws the player from WeMe.
 */
class WithdrawFbTask extends WithdrawTask {
	WithdrawFbTask(WemeManager manager) {
		super(manager);
	}

	@Override
	public void run() {
		FbLogoutTask.closeFacebookSession();
		super.run();
	}
}

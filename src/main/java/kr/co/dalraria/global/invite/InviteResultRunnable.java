/*
 * Hands an invite outcome to native code through feverNative.inviteFacebookResult, on whatever
 * thread it runs on.
 */
package kr.co.dalraria.global.invite;

import kr.co.dalraria.global.feverNative;

public class InviteResultRunnable implements Runnable {
	final InviteManager manager;
	private final boolean sent;

	public InviteResultRunnable(InviteManager e, boolean b) {
		manager = e;
		sent = b;
	}

	@Override
	public void run() {
		feverNative.inviteFacebookResult(sent);
	}
}

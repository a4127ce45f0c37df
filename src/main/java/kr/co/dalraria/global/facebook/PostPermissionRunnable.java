/*
 * Tells native code, on the GL thread, that publish permission is held.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

public class PostPermissionRunnable implements Runnable {

	@Override
	public void run() {
		feverNative.platformPostWithPermission();
	}
}

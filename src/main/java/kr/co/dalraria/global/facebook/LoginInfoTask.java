/*
 * Runnable that reports a logged-in platform user to the native layer by passing true and the user
 * id to feverNative.platformUserInfo.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

class LoginInfoTask implements Runnable
{
	private final String userId;
	final UserInfoGraphUserCallback owner;
	
	LoginInfoTask(UserInfoGraphUserCallback ownerRef, String userId)
	{
		this.owner = ownerRef;
		this.userId = userId;
	}		
	
	public void run() 
	{
		feverNative.platformUserInfo(true, userId, false);
	}

}

/*
 * Runnable that tells the native layer the user is logged out, passing false and an empty id to
 * feverNative.platformUserInfo.
 */
package kr.co.dalraria.global.facebook;

import kr.co.dalraria.global.feverNative;

class LogoutInfoTask implements Runnable
{
	final UserInfoGraphUserCallback owner;
	
	LogoutInfoTask(UserInfoGraphUserCallback ownerRef)
	{
		this.owner = ownerRef;
	}		
	
	public void run() 
	{
		feverNative.platformUserInfo(false, "", false);		
	}
}

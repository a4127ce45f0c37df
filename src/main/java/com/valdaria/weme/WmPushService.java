/*
 * Lets callers turn three push settings on or off (general, night-time and advertisement) and read
 * their current values, all by delegating to PushService. Each request method runs its PushService
 * setter on a ThreadPoolManager worker, then hands the response's WmError to the callback through
 * UiThreadManager.runOnUiThread. The is-methods call PushService directly on the caller's thread.
 */
package com.valdaria.weme;

import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.service.PushService;

/**
 * 푸시 메시지 수신 허용 설정을 조회하고 변경한다.
 */
public class WmPushService {
	
	

	/**
	 * Receives the WmError taken from the ResponseData of whichever setter ran.
	 */
	public interface WmRequestAllowPushMessageCallback {
		public void onResponseAllowPushMessage(WmError error);
	}

	/**
	 * Private constructor: only the static methods are used.
	 */
	private WmPushService() {

	}


	public static void requestAllowPushAdvertisement(final boolean agree, final WmRequestAllowPushMessageCallback callback) {
		ThreadPoolManager.run(new Runnable() {
			@Override
			public void run() {
				// The PushService call runs inside the pool task, not on the caller's thread.
				final ResponseData response = PushService.setAllowPushAdvertisement(agree);
				
				// With a null callback the request still runs, but its result is dropped.
				if (callback != null)
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							callback.onResponseAllowPushMessage(response.getResult());
						}
					});
			}
		});
	}

	
	public static void requestAllowPushAtNight(final boolean agree, final WmRequestAllowPushMessageCallback callback) {
		ThreadPoolManager.run(new Runnable() {
			@Override
			public void run() {
				final ResponseData response = PushService.setAllowPushAtNight(agree);
				
				if (callback != null)
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							callback.onResponseAllowPushMessage(response.getResult());
						}
					});
			}
		});
	}

	
	
	public static void requestAllowPushMessage(final boolean agree, final WmRequestAllowPushMessageCallback callback) {
		ThreadPoolManager.run(new Runnable() {
			@Override
			public void run() {
				final ResponseData response = PushService.setAllowPush(agree);
				
				if (callback != null)
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							callback.onResponseAllowPushMessage(response.getResult());
						}
					});
			}
		});
	}
	

	
	
	
	public static boolean isAllowPushAdvertisement() {
		return PushService.isAllowPushAdvertisement();
	}

	public static boolean isAllowPushAtNight() {
		return PushService.isAllowPushAtNight();
	}

	/**
	 * Reads the general setting that requestAllowPushMessage changes through
	 * PushService.setAllowPush.
	 */
	public static boolean isAllowPushMessage() {
		return PushService.isAllowPush();
	}

	
}

package com.valdaria.weme;

import android.app.Activity;

import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.auth.device.WemeDeviceAuthService;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

/**
 * The Class WmDeviceAuth provide the functionality related to device authentication.
 */
public class WmDeviceAuth {

	/** The Constant TAG. */
	private static final String TAG = "WmDeviceAuth";

	/**
	 * Domain name stamped on every WmError this class creates, so callers can tell that a result
	 * came from device authentication.
	 */
	protected static final String DOMAIN = "DeviceAuth";
	protected static final String SCHEME = "auth";
	protected static final String ACTION = "auth/2.1";

	/**
	 * The Interface WmDeviceChangeRequestCallback.
	 */
	@Deprecated
	public static interface WmDeviceChangeRequestCallback {

		/**
		 * On request device change.
		 *
		 * @param wmError the wm error
		 * @param authData the auth data
		 */
		public void onRequestDeviceChange(WmError wmError, final WmAuthData authData);
	}

	/**
	 * The Interface WmDeviceLoginCallback.
	 */
	public static interface WmDeviceLoginCallback {
		/**
		 * On login.
		 *
		 * @param wmError the wm error
		 * @param authData the auth data
		 */
		public void onLogin(WmError wmError, final WmAuthData authData);
	}

	/**
	 * Only static members are used; no instances are created.
	 */
	private WmDeviceAuth() {
	}


	/**
	 * Checks if the current authentication type is device.
	 *
	 * @return true, if the current authentication type is device.
	 */
	public static boolean isDeviceLogin() {
		// Stays false when no user is authorized, so every device-change request below then
		// reports WM_ERR_NOT_SUPPORTED.
		boolean result = false;
		if (WmCore.getInstance().isAuthorized()) {
			String authProvider = WmCore.getInstance().getAuthData().getAuthProvider();
			WmLog.d(TAG, "isDeviceLogin> AuthProvider: " + authProvider);
			// The comparison ignores case, so "DEVICE" also counts. A null provider yields false
			// rather than an exception.
			if ("device".equalsIgnoreCase(authProvider)) {
				result = true;
			}
		}else{
			WmLog.d(TAG, "isDeviceLogin> NOT LOGIN");
		}
		return result;
	}

	/**
	 * Login with device.
	 *
	 * @param callback the callback
	 */
	public static void loginDevice(final WmDeviceLoginCallback callback) {
		WmLog.d(TAG, "loginDevice");
		if (callback != null) {
			// No server request is made. The callback runs synchronously on the caller's thread
			// and always gets success with provider "device". With a null callback nothing
			// happens.
			callback.onLogin(WmError.getSuccessResult(DOMAIN), WmAuthData.createAuthData("device"));
		}
	}

	/**
	 *
	 * Request to change current user's authentication id and password on device into user account.
	 *
	 * @param activity the parent activity
	 * @param callback the callback
	 *
	 * @deprecated this API is no longer supported and always reports WM_ERR_NOT_SUPPORTED.
	 */
	@Deprecated
	public static void requestDeviceChange(final Activity activity, final WmDeviceChangeRequestCallback callback) {
		WmLog.e(TAG, "requestDeviceChange: depreacated!!");
		if (callback != null) {
			// The result is always WM_ERR_NOT_SUPPORTED with null auth data. It is posted to the
			// UI thread, so it arrives after this method returns.
			UiThreadManager.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onRequestDeviceChange(WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED), null);
				}
			});
		}
	}

	/**
	 * Request to change current user's authentication id and password on device into user account.
	 *
	 * @param deviceChangeKey the device change key
	 * @param callback the callback
	 */
	public static void requestDeviceChange(final String deviceChangeKey, final WmRequestDeviceChangeCallback callback) {
		WmLog.d(TAG, "requestDeviceChange with deviceChangeKey");

		// All work sits inside the Runnable, so with a null callback the request is never sent at
		// all.
		if (callback != null) {
			ThreadPoolManager.run(new Runnable() {

				@Override
				public void run() {
					// This stays the result when the server answers but does not report success.
					WmError wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_UNKNOWN);

					if(isDeviceLogin()) {
						ResponseData responseData = WemeDeviceAuthService.requestDeviceChange(deviceChangeKey);

						// A null response is taken to mean the server could not be reached.
						if (responseData == null) {
							wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_CONNECTION_FAILURE);
						} else {
							if (responseData.getResult().isSuccess()) {
								wmError = WmError.getSuccessResult(DOMAIN);
							}
						}
					} else {
						wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED);
					}

					final WmError result = wmError;
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.OnRequestDeviceChange(result);
						}
					});
				}
			});
		}

	}

	public interface WmRequestDeviceChangeCallback{
		public void OnRequestDeviceChange(final WmError wmError);
	}

	/**
	 * Request to get the key to change device account.
	 *
	 * @param expireSecond account key expires time (unit seconds)
	 * @param callback the callback
	 */

	public static void requestDeviceChangeKey(final int expireSecond, final WmRequestDeviceChangeKeyCallback callback){
		WmLog.d(TAG, "requestDeviceChangeKey with expireSecond : " + expireSecond );

		if (callback != null) {
			ThreadPoolManager.run(new Runnable() {

				@Override
				public void run() {
					WmError wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_UNKNOWN);

					// All four outputs stay null unless the server reports success, so callers
					// must null-check them on every error path.
					String playerKey = null;
					String gameId = null;
					String deviceChangeKey = null;
					Long expireTime = null;

					if(isDeviceLogin()) {
						ResponseData responseData = WemeDeviceAuthService.requestDeviceChangeKey(expireSecond);

						if (responseData == null) {
							wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_CONNECTION_FAILURE);
						} else {
							if (responseData.getResult().isSuccess()) {
								wmError = WmError.getSuccessResult(DOMAIN);

								// The response is expected to be a Map whose key values are
								// Strings and whose expireTime is a Long. Any other type throws
								// ClassCastException inside the Runnable, and the callback is then
								// never called.
								Map keyInfo = (Map)responseData.getResponse();
								playerKey = (String)keyInfo.get("playerKey");
								gameId = (String)keyInfo.get("gameId");
								deviceChangeKey= (String)keyInfo.get("deviceChangeKey");
								expireTime= (Long)keyInfo.get("expireTime");;
							}
						}
					} else {
						wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED);
					}

					final WmError result = wmError;
					final String resultPlayerKey = playerKey;
					final String resultGameId = gameId;
					final String resultDeviceChangeKey = deviceChangeKey;
					final Long resultExpireTime = expireTime;
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onRequestDeviceChageKey(result, resultPlayerKey, resultGameId, resultDeviceChangeKey, resultExpireTime);
						}
					});
				}
			});
		}

	}

	/**
	 * Callback of changing device information into an account with user's key.
	 *
	 */
	public static interface WmRequestDeviceChangeKeyCallback {

		/**
		 * On get device change key.
		 *
		 * @param playerKey the key of player.
		 * @param gameId the id of game.
		 * @param deviceChangeKey the key issued by expireSecond when request deviceChange.
		 * @param expireTime The time when the key expires.
		 *
		 * @param wmError the wm error
		 */
		public void onRequestDeviceChageKey(final WmError wmError,
											final String playerKey,
											final String gameId,
											final String deviceChangeKey,
											final Long expireTime);
	}

	/**
	 * Request Email with User's Device Change Keys.
	 *
	 * @param mailAddress the email address to mail send
	 * @param callback the callback
	 */
	public static void requestDeviceChangeSendMail(final String mailAddress, final WmRequestDeviceChangeSendMailCallback callback) {
		WmLog.d(TAG, "requestDeviceChangeSendMail with mailAddress : " + mailAddress );

		if (callback != null) {
			ThreadPoolManager.run(new Runnable() {

				@Override
				public void run() {
					WmError wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_UNKNOWN);

					if(isDeviceLogin()) {
						// Same flow as requestDeviceChange: not a device login gives
						// NOT_SUPPORTED, a null response gives CONNECTION_FAILURE, and a
						// non-success answer gives UNKNOWN.
						ResponseData responseData = WemeDeviceAuthService.requestDeviceChangeSendMail(mailAddress);

						if (responseData == null) {
							wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_CONNECTION_FAILURE);
						} else {
							if (responseData.getResult().isSuccess()) {
								wmError = WmError.getSuccessResult(DOMAIN);
							}
						}
					} else {
						wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED);
					}

					final WmError result = wmError;
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.OnRequestDeviceChangeSendMail(result);
						}
					});
				}
			});
		}

	}

	/**
	 * Callback of changing device information into an account.
	 *
	 */
	public static interface WmRequestDeviceChangeSendMailCallback {

		/**
		 * On request device change send mail.
		 *
		 * @param wmError the wm error
		 */
		public void OnRequestDeviceChangeSendMail(final WmError wmError);
	}

	/**
	 * Request to link the device account with the given device change key.
	 *
	 * @param deviceChangeKey the device change key
	 * @param callback the callback
	 */
	public static void requestDeviceLink(final String deviceChangeKey,
			final WmRequestDeviceLinkCallback callback) {
		WmLog.d(TAG, "requestDeviceLink with deviceChangeKey");

		if (callback != null) {
			ThreadPoolManager.run(new Runnable() {

				@Override
				public void run() {
					WmError wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_UNKNOWN);

					if(isDeviceLogin()) {
						// Same result mapping as the other device-change requests above.
						ResponseData responseData = WemeDeviceAuthService.requestDeviceLink(deviceChangeKey);
						if (responseData == null) {
							wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_CONNECTION_FAILURE);
						} else {
							if (responseData.getResult().isSuccess()) {
								wmError = WmError.getSuccessResult(DOMAIN);
							}
						}
					} else {
						wmError = WmError.getResult(DOMAIN, WmErrorCode.WM_ERR_NOT_SUPPORTED);
					}

					final WmError result = wmError;
					UiThreadManager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.OnRequestDeviceLink(result);
						}
					});
				}
			});
		}

	}

	public interface WmRequestDeviceLinkCallback {
		public void OnRequestDeviceLink(final WmError wmError);
	}
}

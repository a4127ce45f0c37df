/*
 * Stand-in for the game's native engine library (the JNI side of kr.co.dalraria.global.feverNative).
 * A Robolectric shadow: each native method the Java side calls is taken here and recorded in order,
 * with its name and arguments, so a run or a test can read what the engine was told. It answers
 * nothing back by itself; nativeEFSSetting (a setting string the engine owns) answers "".
 */
package stubengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.dalraria.global.feverNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(feverNative.class)
public class ShadowFeverNative {
	private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The calls received so far, each as name(arg, ...), strings in double quotes. */
	public static List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	public static void clear() {
		calls.clear();
	}

	private static void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(args[i] instanceof String ? "\"" + args[i] + "\"" : String.valueOf(args[i]));
		}
		calls.add(sb.append(')').toString());
	}

	@Implementation
	protected static void nativesetCaptureImagePath(String aPath) {
		record("nativesetCaptureImagePath", aPath);
	}

	@Implementation
	protected static void nativerequestComplete(String aAction, String aValue) {
		record("nativerequestComplete", aAction, aValue);
	}

	@Implementation
	protected static void nativesetCommon(String aData) {
		record("nativesetCommon", aData);
	}

	@Implementation
	protected static void nativesetPausePulse() {
		record("nativesetPausePulse");
	}

	@Implementation
	protected static void nativesetAssetUNZIP(int aType) {
		record("nativesetAssetUNZIP", aType);
	}

	@Implementation
	protected static void nativesetAccount(String aIdpId) {
		record("nativesetAccount", aIdpId);
	}

	@Implementation
	protected static void nativethumbnailDownloadComplete(int aFileIdx) {
		record("nativethumbnailDownloadComplete", aFileIdx);
	}

	@Implementation
	protected static void nativenoticeDownloadComplete(int aFileIdx) {
		record("nativenoticeDownloadComplete", aFileIdx);
	}

	@Implementation
	protected static void nativeresDownloadProgress(int aProgress) {
		record("nativeresDownloadProgress", aProgress);
	}

	@Implementation
	protected static void nativeresDownloadComplete() {
		record("nativeresDownloadComplete");
	}

	@Implementation
	protected static void nativeCancelGooogleLogin(boolean val) {
		record("nativeCancelGooogleLogin", val);
	}

	@Implementation
	protected static void nativeFileUploadResult(boolean val) {
		record("nativeFileUploadResult", val);
	}

	@Implementation
	protected static void nativeCheckDailyEvent() {
		record("nativeCheckDailyEvent");
	}

	@Implementation
	protected static void nativeGCMRegisterd(String val) {
		record("nativeGCMRegisterd", val);
	}

	@Implementation
	protected static void nativeLoginTwitterCancel() {
		record("nativeLoginTwitterCancel");
	}

	@Implementation
	protected static void nativeSetAuthType(int aType) {
		record("nativeSetAuthType", aType);
	}

	@Implementation
	protected static void nativeSetChangeIDP(String aValue) {
		record("nativeSetChangeIDP", aValue);
	}

	@Implementation
	protected static void nativeSetauthView(boolean isShow) {
		record("nativeSetauthView", isShow);
	}

	@Implementation
	protected static String nativeEFSSetting(int inputRight) {
		record("nativeEFSSetting", inputRight);
		// The native engine's setting is not looked up: whatever inputRight is, the caller gets an
		// empty string back.
		return "";
	}

	@Implementation
	protected static void nativeGameVersionResult(String aResound, String aMessage) {
		record("nativeGameVersionResult", aResound, aMessage);
	}

	@Implementation
	protected static void nativeAgrementButton() {
		record("nativeAgrementButton");
	}

	@Implementation
	protected static void nativeAgrementCancel() {
		record("nativeAgrementCancel");
	}

	@Implementation
	protected static void nativeRetryGetAgrement() {
		record("nativeRetryGetAgrement");
	}

	@Implementation
	protected static void nativeUnlockScreen() {
		record("nativeUnlockScreen");
	}

	@Implementation
	protected static void nativeTest() {
		record("nativeTest");
	}

	@Implementation
	protected static void nativeInappGiftFailCheck() {
		record("nativeInappGiftFailCheck");
	}

	@Implementation
	protected static void nativeNoticeList(String key, String val) {
		record("nativeNoticeList", key, val);
	}

	@Implementation
	protected static void nativeNoticeListInit() {
		record("nativeNoticeListInit");
	}

	@Implementation
	protected static void nativeOpenUpdateEssentialPopup() {
		record("nativeOpenUpdateEssentialPopup");
	}

	@Implementation
	protected static void nativeNoticeList2(String action, String key, String val) {
		record("nativeNoticeList2", action, key, val);
	}

	@Implementation
	protected static void nativeSetCallbackResult(int aType, int aResult) {
		record("nativeSetCallbackResult", aType, aResult);
	}

	@Implementation
	protected static void navtivesetConsumeBackEndFinished(String aItemID, String aItemPrice, String aData, boolean aState) {
		record("navtivesetConsumeBackEndFinished", aItemID, aItemPrice, aData, aState);
	}

	@Implementation
	protected static void navtivesetConsumeFinished(String aItemID, String aItemPrice, String aData, boolean aState) {
		record("navtivesetConsumeFinished", aItemID, aItemPrice, aData, aState);
	}

	@Implementation
	protected static void navtiveConsumePurchase(String aCount) {
		record("navtiveConsumePurchase", aCount);
	}

	@Implementation
	protected static void navtiveInvenPurchase(String aData) {
		record("navtiveInvenPurchase", aData);
	}

	@Implementation
	protected static void nativeRemainedInventory() {
		record("nativeRemainedInventory");
	}

	@Implementation
	protected static void nativeSetGiftEndPurchaseFail(String aCount) {
		record("nativeSetGiftEndPurchaseFail", aCount);
	}

	@Implementation
	protected static void nativeShowMaintenanceError(String aMsg1, String aMsg2, String aMsg3) {
		record("nativeShowMaintenanceError", aMsg1, aMsg2, aMsg3);
	}

	@Implementation
	protected static void nativeShowMaintenanceError2(String aMsg1, int aMsg2) {
		record("nativeShowMaintenanceError2", aMsg1, aMsg2);
	}

	@Implementation
	protected static void nativeWemeGateInfoResult(String aResponse, String aMessage) {
		record("nativeWemeGateInfoResult", aResponse, aMessage);
	}

	@Implementation
	protected static void nativeRegisterResult(boolean aType, int aResponse) {
		record("nativeRegisterResult", aType, aResponse);
	}

	@Implementation
	protected static void nativeUnRegisterResult(boolean aType, int aResponse) {
		record("nativeUnRegisterResult", aType, aResponse);
	}

	@Implementation
	protected static void nativeLogoutResult(boolean aType, int aResponse) {
		record("nativeLogoutResult", aType, aResponse);
	}

	@Implementation
	protected static void nativePlatformLoginBtn(boolean aType) {
		record("nativePlatformLoginBtn", aType);
	}

	@Implementation
	protected static void nativePlatformSendMessageResult(boolean isSuccess, int code) {
		record("nativePlatformSendMessageResult", isSuccess, code);
	}

	@Implementation
	protected static void nativePlatformSendInviteMessageResult(boolean isSuccess, int code) {
		record("nativePlatformSendInviteMessageResult", isSuccess, code);
	}

	@Implementation
	protected static void nativePlatformFriendList(boolean isSuccess, String ids, String names, String pictures) {
		record("nativePlatformFriendList", isSuccess, ids, names, pictures);
	}

	@Implementation
	protected static void nativePlatformPostWithImageResult(boolean isSuccess, int code) {
		record("nativePlatformPostWithImageResult", isSuccess, code);
	}

	@Implementation
	protected static void nativePlatformPostWithImagePermission() {
		record("nativePlatformPostWithImagePermission");
	}

	@Implementation
	protected static void nativeSuccessChangeDevice() {
		record("nativeSuccessChangeDevice");
	}

	@Implementation
	protected static void nativePlatformUserInfo(boolean aType, String aListener, boolean is_id_not_null) {
		record("nativePlatformUserInfo", aType, aListener, is_id_not_null);
	}

	@Implementation
	protected static void nativeShowWemeErrorAlertView(String aMsg) {
		record("nativeShowWemeErrorAlertView", aMsg);
	}

	@Implementation
	protected static void nativeRequestAuthUsersInfo(String aInfo) {
		record("nativeRequestAuthUsersInfo", aInfo);
	}

	@Implementation
	protected static void nativeRequestAuthUserIdp(String aInfo) {
		record("nativeRequestAuthUserIdp", aInfo);
	}

	@Implementation
	protected static void nativeInviteResult(boolean aPath) {
		record("nativeInviteResult", aPath);
	}

	@Implementation
	protected static void nativeNoticeResult(boolean aType, String aMsg) {
		record("nativeNoticeResult", aType, aMsg);
	}

	@Implementation
	protected static void nativeAssert() {
		record("nativeAssert");
	}

	@Implementation
	protected static void nativeUpdateStatusResult(int aType) {
		record("nativeUpdateStatusResult", aType);
	}
}

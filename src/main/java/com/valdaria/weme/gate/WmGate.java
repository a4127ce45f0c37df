/*
 * Validates gate request parameters, runs the gate service call on a pool thread, and hands every
 * outcome, including argument errors and exceptions, to the caller's callback on the UI thread
 * through performCallback.
 */
package com.valdaria.weme.gate;

import android.content.Context;
import android.text.TextUtils;

import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.ThreadPoolManager;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.gate.info.GateService;
import com.valdaria.weme.gate.info.WmGateInfo;

public final class WmGate
{
	private static final String TAG = "WmGate";
	public static final String WM_ERR_DOMAIN_GATE = "WmGate";

	private WmGate()
	{
	}

	public static interface WmRequestGateInfoCB
	{
		public void onGateInfoReceived(WmError result, WmGateInfo gateInfo);
	}

	/**
	 * Drops the call when the callback or result is null; otherwise the callback runs on the UI
	 * thread, never on the caller's or worker's thread.
	 */
	final static void performCallback(final WmRequestGateInfoCB callback,
			final WmError result, final WmGateInfo gateInfo)
	{
		if (callback != null && result != null) {
			UiThreadManager.runOnUiThread(new Runnable() {
				public void run()
				{
					callback.onGateInfoReceived(result, gateInfo);
				}
			});
		}
	}

	public static void requestGateInfo(final Context context,
			final String gateUrl, final String gameCode, final String gameVersion,
			final String marketCode, final String languageCode,
			final WmRequestGateInfoCB callback)
	{
		WmLog.i(TAG, "requestGateInfo: "
				+ context + "," + gateUrl + "," + gameCode + ","
				+ gameVersion + ", " + marketCode + ", " + languageCode);

		// Checks stop at the first failure, so only one parameter error is reported;
		// TextUtils.isEmpty treats null and "" alike, and marketCode and languageCode pass
		// unchecked.
		if (context == null) {
			performCallback(callback, WmError.getResult(WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_INVALID_PARAMETER, "context is null"),
					null);
		} else if (TextUtils.isEmpty(gateUrl)) {
			performCallback(callback, WmError.getResult(WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_INVALID_PARAMETER,
					"serverZoneUrl is null"), null);
		} else if (TextUtils.isEmpty(gameCode)) {
			performCallback(callback, WmError.getResult(WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_INVALID_PARAMETER, "gameCode is null"),
					null);
		} else if (TextUtils.isEmpty(gameVersion)) {
			performCallback(callback, WmError.getResult(WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_INVALID_PARAMETER,
					"gameVersion is null"), null);
		} else {
			ThreadPoolManager.run(new Runnable() {
				public void run()
				{
					try {
						ResponseData responseData = GateService
								.requestGateInfo(context, gateUrl,
										gameCode, gameVersion,
										marketCode, languageCode);
						// The response object is cast to WmGateInfo, and the service's own result,
						// success or failure, is passed through as is.
						performCallback(callback,
								responseData.getResult(),
								(WmGateInfo) responseData.getResponse());
					} catch (Exception e) {
						// Any exception becomes WM_ERR_UNKNOWN with its text, so the callback
						// still fires.
						WmLog.e(TAG, e.toString(), e);
						performCallback(callback, WmError.getResult(
								WM_ERR_DOMAIN_GATE, WmErrorCode.WM_ERR_UNKNOWN, e.toString()),
								null);
					}
				}
			});
		}
	}
}

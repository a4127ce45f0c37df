/*
 * Keeps a cached copy of the gate info for one configuration and fetches it through WmGate when
 * the cache is not valid. loadGateInfo waits for the request's callback, which stores the info,
 * marks the cache valid, posts listeners to the UI thread and schedules an expiry timer. When it
 * fires, RefreshTimerTask clears the validity flag and reloads while autoRefresh is set. The lock
 * object serialises loads and expiries; the listener list is guarded by its own monitor.
 */
package com.valdaria.weme.gate;

import android.content.Context;

import com.valdaria.weme.WmConfiguration;
import com.valdaria.weme.WmCore.WmGateInfoUpdateListener;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.WmLog;
import com.valdaria.weme.common.ResponseData;
import com.valdaria.weme.common.UiThreadManager;
import com.valdaria.weme.gate.WmGateTypes.WmGateServiceStatus;
import com.valdaria.weme.gate.info.WmGateInfo;
import com.valdaria.weme.serverInfo.WmServerInfo;
import com.valdaria.weme.util.MutexLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class GateInfoManager
{
	private static final String TAG = "GateInfoManager";

	/**
	 * Seconds; used when the gate info gives no positive lifetime or reading it throws.
	 */
	private static final long DEFAULT_GATE_INFO_LIFETIME = 60;

	/**
	 * Guards cachedDataValid and autoRefresh; the timer task re-enters loadGateInfo while holding
	 * it, which Java's reentrant monitors allow.
	 */
	final Object lock = new Object();
	private final Context context;
	private final WmConfiguration config;

	private final List<WmGateInfoUpdateListener> listenerList = new ArrayList<WmGateInfoUpdateListener>();

	WmGateInfo cachedGateInfo;
	boolean autoRefresh = false;
	private Timer refreshTimer;
	boolean cachedDataValid = false;

	public GateInfoManager(Context context, WmConfiguration config)
	{
		this.context = context;
		this.config = config;
	}

	/**
	 * Checks in fixed order: null reports an invalid response, any maintenance entry wins over the
	 * client status, then only UPGRADE_ESSENTIAL and FINISHED fail; every other status gives
	 * success.
	 */
	public static WmError checkPlayable(WmGateInfo gateInfo)
	{
		WmError error;

		if (gateInfo == null) {
			error = WmError.getResult(
					WmGate.WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE);
		} else if (gateInfo.getMaintenance() != null) {
			error = WmError.getResult(
					WmGate.WM_ERR_DOMAIN_GATE,
					WmErrorCode.WM_ERR_UNDER_MAINTENANCE);
		} else {

			WmGateServiceStatus status = gateInfo.getGame()
					.getClientStatus();
			if (status == WmGateServiceStatus.WM_GATE_SERVICE_UPGRADE_ESSENTIAL) {
				error = WmError.getResult(
						WmGate.WM_ERR_DOMAIN_GATE,
						WmErrorCode.WM_ERR_INVALID_VERSION);

			} else if (status == WmGateServiceStatus.WM_GATE_SERVICE_FINISHED) {
				error = WmError.getResult(
						WmGate.WM_ERR_DOMAIN_GATE,
						WmErrorCode.WM_ERR_SERVICE_CLOSED);
			} else {
				error = WmError
						.getSuccessResult(WmGate.WM_ERR_DOMAIN_GATE);
			}
		}

		return error;
	}

	/**
	 * Posts one UI-thread runnable per listener; the list is locked only while posting, not while
	 * listeners run.
	 */
	final void notifyUpdateEvent(final WmGateInfo gateInfo)
	{
		synchronized (listenerList) {
			for (final WmGateInfoUpdateListener listener : listenerList) {
				UiThreadManager.runOnUiThread(new Runnable() {
					public void run()
					{
						listener.onGateInfoUpdated(gateInfo);
					}
				});
			}
		}
	}
	
	/**
	 * A null, zero or negative lifetime falls back to 60, as does an exception such as a null
	 * cachedGateInfo before any successful load.
	 */
	final void setRefreshTimer()
	{
		long tick = DEFAULT_GATE_INFO_LIFETIME;
		try {
			/**
			 * get time from gate
			 */
			Long time = cachedGateInfo.getSetting().getLifeTime();
			if (time != null && time > 0) {
				tick = time;
				WmLog.d(TAG, "Get lifetime from GateInfo: " + tick);
			} else {
				WmLog.d(TAG, "Can not found lifetime from GateInfo");
			}
			
			WmLog.d(TAG, "Set lifetime: " + tick);
		} catch (Exception e) {
			WmLog.e(TAG, e.toString() + " in setRefreshTimer");
			tick = DEFAULT_GATE_INFO_LIFETIME;
		}
		// Timer takes milliseconds: a lifetime of 30 becomes 30000, the default becomes 60000.
		tick = tick * 1000;

		// Cancelling first keeps at most one pending refresh per manager.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		RefreshTimerTask task = new RefreshTimerTask();
		refreshTimer.schedule(task, tick);
	}

	public void addGateInfoUpdateListener(
			WmGateInfoUpdateListener gateInfoUpdateListener)
	{
		synchronized (listenerList) {
			listenerList.add(gateInfoUpdateListener);
		}
	}

	/**
	 * Returns the cache without the lock or a validity check, so it is null before the first
	 * successful load and may be expired.
	 */
	public WmGateInfo getGateInfo()
	{
		return cachedGateInfo;
	}

	/**
	 * Every call turns autoRefresh on, so a stopped refresh cycle resumes here.
	 */
	public ResponseData loadGateInfo()
	{
		synchronized (lock) {
			autoRefresh = true;

			ResponseData responseData;

			if (cachedDataValid) {
				responseData = new ResponseData(
						WmError.getSuccessResult(WmGate.WM_ERR_DOMAIN_GATE),
						cachedGateInfo);
			} else {

				final MutexLock mutexLock = MutexLock.createLock();

				WmServerInfo serverInfo = WmServerInfo
						.getServerInfoWithServerZone(context,
								config.getServerZone());
				// A zone with no server info returns a parsing failure and schedules no timer.
				if (serverInfo == null) {
					responseData = new ResponseData(
							WmError.getResult(
									WmGate.WM_ERR_DOMAIN_GATE,
									WmErrorCode.WM_ERR_PARSING_FAILURE,
									"resource not install in res/xml"), null);
				} else {
					/**
					 * request gate info to Weme gate
					 */
					WmGate.requestGateInfo(context,
							serverInfo.getWemeGate(),
							config.getGameCode(),
							config.getGameVersion(),
							config.getMarketCode(),
							config.getLanguageCode(),
							new WmGate.WmRequestGateInfoCB() {

								@Override
								public void onGateInfoReceived(
										WmError result,
										WmGateInfo gateInfo)
								{
									WmLog.d(TAG, "requestGateInfo: "
											+ result);

									// On failure the previous cache and flag stay, so the caller
									// gets the error paired with older info.
									if (result.isSuccess()) {
										cachedGateInfo = gateInfo;
										cachedDataValid = true;
										notifyUpdateEvent(gateInfo);
									}
									
									// Rescheduled on success and failure alike, so a failed
									// request is retried after the lifetime.
									setRefreshTimer();

									mutexLock.setData("result", result);
									mutexLock.unlock();
								}
							});

					// Pairs with the callback's unlock; the result is read afterwards from the
					// value stored under "result".
					mutexLock.lock();

					WmError result = (WmError) mutexLock.getData("result");
					responseData = new ResponseData(result, cachedGateInfo);
				}
			}

			return responseData;
		}
	}

	public void removeGateInfoUpdateListener(
			WmGateInfoUpdateListener gateInfoUpdateListener)
	{
		synchronized (listenerList) {
			listenerList.remove(gateInfoUpdateListener);
		}
	}

	public void stopAutoRefresh()
	{
		autoRefresh = false;
	}

	private class RefreshTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			synchronized (lock) {
				// Invalidated before the check so that, with autoRefresh off, the next
				// loadGateInfo fetches fresh data.
				cachedDataValid = false;
				if (autoRefresh) {
					loadGateInfo();
				}				
			}
		}
	}
}

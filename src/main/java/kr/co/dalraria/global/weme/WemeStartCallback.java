/*
 * Receives the WmCore.start result and tells the game, through GL-thread tasks, whether it can go
 * on. If the client status requires an upgrade, it clears the pending login, queues the update
 * popup and stops. Otherwise it queues the gate-info task, handles an invalid-server-response
 * error, then queues the auth-ready task with the current serverType. These tasks run on the GL
 * thread in the order they were queued.
 */
package kr.co.dalraria.global.weme;

import android.util.Log;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.WmError;
import com.valdaria.weme.WmError.WmErrorCode;
import com.valdaria.weme.gate.WmGateTypes;
import com.valdaria.weme.gate.info.WmGateGame;

import kr.co.dalraria.global.everytown.everytown;

final class WemeStartCallback
	implements WmCore.WmStartCallback
{
	WemeStartCallback(WemeManager paramWemeManager)
	{
		manager = paramWemeManager;
	}

	@Override
	public void onStart(WmError result)
	{
		Log.d("WemeManager", "startWeme result : " + result);

		// The gate info is read before the error code is checked, so it is used even when start
		// reported an error.
		WmGateGame gameInfo = WmCore.getInstance().getGateInfo().getGame();
		Log.d("WemeManager", "startWeme result :    " + gameInfo.getClientStatus());


		if (gameInfo.getClientStatus() == WmGateTypes.WmGateServiceStatus.WM_GATE_SERVICE_UPGRADE_ESSENTIAL)
		{
			WemeManager.loginInProgress = false;
			Log.d("WemeManager", "WM_GATE_SERVICE_UPGRADE_ESSENTIAL111111");
			everytown.getGlSurfaceView().queueEvent(new UpgradeEssentialPopupTask(this));

			return;
		}
		WemeManager.notifyStateChanged();
		if (result.getCode() == WmErrorCode.WM_ERR_INVALID_SERVER_RESPONSE)
		{
			WemeManager.handleWemePlatformError(result);
		}
		WemeManager.notifyAuthReady(String.valueOf(WemeManager.serverType));

		// A missing player key is only logged and doesn't stop start handling.
		if (WmCore.getInstance() != null)
		{
			String playerKey = WmCore.getInstance().getPlayerKey();
			if (playerKey == null)
			{
				Log.d("WemeManager", "===========WmCore.getInstanceWmCore.getInstance null");
			}
		}
	}
	final WemeManager manager;
}

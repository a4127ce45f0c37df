package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread after WeMe started or a login changed the player: hands the engine the
 * current player key and id provider ("" when there is none).
 */
class GateInfoTask implements Runnable {
	@Override
	public void run() {
		String playerKey = WmCore.getInstance().getPlayerKey();
		String idp = WmCore.getInstance().getIdp();
		feverNative.wemeGateInfoResult(playerKey == null ? "" : playerKey, idp == null ? "" : idp);
	}
}

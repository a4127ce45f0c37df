package kr.co.dalraria.global.weme;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.gate.info.WmGateInfo;
import com.valdaria.weme.gate.info.WmGateMaintenance;

import kr.co.dalraria.global.feverNative;

/**
 * Runs on the GL thread when the server is under maintenance: the engine gets the gate's
 * maintenance message and the seconds left.
 */
class MaintenanceTask implements Runnable {
	@Override
	public void run() {
		WmGateInfo gateInfo = WmCore.getInstance().getGateInfo();
		WmGateMaintenance maintenance = (gateInfo == null) ? null : gateInfo.getMaintenance();
		if (maintenance == null) {
			feverNative.showMaintenanceError2("", 0);
		} else {
			feverNative.showMaintenanceError2(maintenance.getMessage(), maintenance.getRemainTime());
		}
	}
}

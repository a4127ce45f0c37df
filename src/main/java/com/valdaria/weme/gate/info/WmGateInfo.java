/*
 * Builds the full gate reply from its top-level map, wrapping each known section in its own typed
 * view. Maintenance, setting and game become single objects, notices and servers become lists, and
 * the policy section comes from the first entry of its list. After building, the constructor
 * rejects the reply when notices, setting, game or servers is missing, so any instance that exists
 * has those four; maintenance and policy may be null.
 */
package com.valdaria.weme.gate.info;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.a.a.d;

@SuppressWarnings("unused")
public class WmGateInfo extends WmGateObject {
	public static final String WM_GATE_SETTING = "setting";
	public static final String WM_GATE_GAME = "game";
	public static final String WM_GATE_MAINTENANCE = "maintenance";
	public static final String WM_GATE_SERVER_LIST = "serverList";
	public static final String WM_GATE_NOTICE_LIST = "noticeList";
	public static final String WM_GATE_POLICY_LIST = "policyList";

	private final WmGateMaintenance gateMaintenance;
	private final List<WmGateNotice> gateNoticeList;
	private final WmGateSetting gateSetting;
	private final WmGateGame gateGame;
	private final List<WmGateServer> gateServerList;
	private final WmGatePolicyList gatePolicyList;
	private final Date timestamp;

	@SuppressWarnings("unchecked")
	WmGateInfo(Map<String, Object> gateInfoMap) {
		super(gateInfoMap);

		Map<String, Object> gateMaintenanceMap = (Map<String, Object>) gateInfoMap
				.get(WM_GATE_MAINTENANCE);
		if (gateMaintenanceMap != null) {
			gateMaintenance = new WmGateMaintenance(gateMaintenanceMap);
		} else {
			gateMaintenance = null;
		}

		// The value must be an ArrayList or the cast throws; an empty list gives an empty notice
		// list, which still passes the final check.
		List<d> noticeList = (ArrayList<d>) gateInfoMap
				.get(WM_GATE_NOTICE_LIST);
		if (noticeList != null) {
			gateNoticeList = new ArrayList<WmGateNotice>();
			for (d noticeObject : noticeList) {
				gateNoticeList.add(new WmGateNotice(noticeObject));
			}
		} else {
			gateNoticeList = null;
		}

		Map<String, Object> gateSettingMap = (Map<String, Object>) gateInfoMap
				.get(WM_GATE_SETTING);
		if (gateSettingMap != null) {
			gateSetting = new WmGateSetting(gateSettingMap);
		} else {
			gateSetting = null;
		}

		Map<String, Object> gameMap = (Map<String, Object>) gateInfoMap
				.get(WM_GATE_GAME);
		if (gameMap != null) {
			gateGame = new WmGateGame(gameMap);
		} else {
			gateGame = null;
		}

		List<d> serverList = (ArrayList<d>) gateInfoMap
				.get(WM_GATE_SERVER_LIST);
		if (serverList != null) {
			gateServerList = new ArrayList<WmGateServer>();
			for (d serverObject : serverList) {
				gateServerList.add(new WmGateServer(serverObject));
			}
		} else {
			gateServerList = null;
		}

		List<Object> policyList = (ArrayList<Object>) gateInfoMap
				.get(WM_GATE_POLICY_LIST);
		// Only the first element is used; an empty or absent list leaves the policy null without
		// failing.
		if (policyList != null && !policyList.isEmpty()) {
			gatePolicyList = new WmGatePolicyList((Map<String, Object>) policyList.get(0));
		} else {
			gatePolicyList = null;
		}

		this.timestamp = new Date();

		// Thrown after every section has been read; GateService catches it and reports an invalid
		// server response.
		if (gateNoticeList == null || gateSetting == null || gateGame == null
				|| gateServerList == null) {
			throw new IllegalStateException("GATE Info is invalid");
		}
	}

	public WmGateGame getGame() {
		return gateGame;
	}

	public WmGateMaintenance getMaintenance() {
		return gateMaintenance;
	}

	/**
	 * Returns the list built in the constructor itself, so changes made by one caller are seen by
	 * later callers of this getter.
	 */
	public List<WmGateNotice> getNotices() {
		return gateNoticeList;
	}

	public WmGatePolicyList getPolicyList() {
		return gatePolicyList;
	}

	public List<WmGateServer> getServers() {
		return gateServerList;
	}

	public WmGateSetting getSetting() {
		return gateSetting;
	}
}

/*
 * Typed view of the "maintenance" section; begin and end are stored as epoch milliseconds and
 * returned as Dates, and the remaining time is measured from the end.
 */
package com.valdaria.weme.gate.info;

import com.valdaria.weme.gate.WmGateTypes;

import java.util.Date;
import java.util.Map;

public class WmGateMaintenance extends WmGateObject {

	public static final String WM_GATE_MAINTENANCE_MAINTENCE_TYPE = "maintenaceType";
	public static final String WM_GATE_MAINTERNANCE_BEGIN = "begin";
	public static final String WM_GATE_MAINTERNANCE_MAINTENANCE_ID = "maintenanceId";
	public static final String WM_GATE_MAINTERNANCE_END = "end";
	public static final String WM_GATE_MAINTERNANCE_MESSAGE = "message";

	WmGateMaintenance(Map<String, Object> gateMaintenanceMap) {
		super(gateMaintenanceMap);
	}

	/**
	 * The value must be present and a Long; a missing key makes the unboxing for new Date throw
	 * NullPointerException, and getEnd has the same requirement.
	 */
	public Date getBegin() {
		Long start = (Long) getObject(WM_GATE_MAINTERNANCE_BEGIN);
		return new Date(start);
	}

	public Date getEnd() {
		Long end = (Long) getObject(WM_GATE_MAINTERNANCE_END);
		return new Date(end);
	}

	public long getMaintenanceId() {
		return (Long) getObject(WM_GATE_MAINTERNANCE_MAINTENANCE_ID);
	}

	public WmGateTypes.WmGateMaintenanceType getMaintenanceType() {
		return WmGateTypes.WmGateMaintenanceType
				.convertStringToMaintenanceType((String) this
						.getObject(WM_GATE_MAINTENANCE_MAINTENCE_TYPE));
	}

	public String getMessage() {
		return (String) getObject(WM_GATE_MAINTERNANCE_MESSAGE);
	}

	/**
	 * Counts whole seconds left until the end and is never negative: an end 90,500 ms from now
	 * gives 90, and an end already past gives 0.
	 */
	public int getRemainTime() {
		long remainTime = getEnd().getTime() - System.currentTimeMillis();
		if (remainTime < 0) {
			remainTime = 0;
		}
		return (int) (remainTime / 1000);
	}
}

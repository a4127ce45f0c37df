/*
 * Holds the gate enums and maps the gate's status, notice and maintenance strings to them
 * case-insensitively, with an UNKNOWN constant as the fallback for null or unrecognised text.
 */
package com.valdaria.weme.gate;

public final class WmGateTypes
{
	public enum WmGateServiceStatus
	{
		WM_GATE_SERVICE_UNKNOWN, WM_GATE_SERVICE_PREPARE, WM_GATE_SERVICE_TEST,
		WM_GATE_SERVICE_SERVICE, WM_GATE_SERVICE_UPGRADE_RECOMMEND,
		WM_GATE_SERVICE_UPGRADE_ESSENTIAL, WM_GATE_SERVICE_FINISHED;

		/**
		 * "upgradeneed" maps to UPGRADE_ESSENTIAL and "finish" to FINISHED, the two statuses
		 * checkPlayable rejects; "Finish" also gives FINISHED, while "finished" gives UNKNOWN.
		 */
		public static WmGateServiceStatus convertStringToServiceStatus(String str)
		{
			if ("service".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_SERVICE;
			} else if ("prepare".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_PREPARE;
			} else if ("finish".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_FINISHED;
			} else if ("test".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_TEST;
			} else if ("upgraderecommend".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_UPGRADE_RECOMMEND;
			} else if ("upgradeneed".equalsIgnoreCase(str)) {
				return WM_GATE_SERVICE_UPGRADE_ESSENTIAL;
			}

			return WM_GATE_SERVICE_UNKNOWN;
		}
	}

	public enum WmGateNoticeShowType
	{
		WM_GATE_NOTICE_SHOW_TYPE_UNKNOWN, WM_GATE_NOTICE_SHOW_TYPE_ONCE,
		WM_GATE_NOTICE_SHOW_TYPE_REPEAT;

		/**
		 * Only "once" and "repeat" are recognised; null falls through to UNKNOWN because
		 * equalsIgnoreCase(null) returns false.
		 */
		public static WmGateNoticeShowType convertStringToNoticeType(String str)
		{
			if ("once".equalsIgnoreCase(str)) {
				return WM_GATE_NOTICE_SHOW_TYPE_ONCE;
			} else if ("repeat".equalsIgnoreCase(str)) {
				return WM_GATE_NOTICE_SHOW_TYPE_REPEAT;
			}

			return WM_GATE_NOTICE_SHOW_TYPE_UNKNOWN;
		}
	}

	public enum WmGateMaintenanceType
	{
		WM_GATE_MAINTENANCE_TYPE_UNKNOWN, WM_GATE_MAINTENANCE_TYPE_REGULAR,
		WM_GATE_MAINTENANCE_TYPE_TEMPORARY;

		public static WmGateMaintenanceType convertStringToMaintenanceType(String str)
		{
			if ("regular".equalsIgnoreCase(str)) {
				return WM_GATE_MAINTENANCE_TYPE_REGULAR;
			} else if ("temporary".equalsIgnoreCase(str)) {
				return WM_GATE_MAINTENANCE_TYPE_TEMPORARY;
			}

			return WM_GATE_MAINTENANCE_TYPE_UNKNOWN;
		}
	}

	/**
	 * Private, so the class serves only as a container for the enums.
	 */
	private WmGateTypes()
	{

	}
}

/*
 * Typed view of one entry of the notice list, with begin and end kept as epoch milliseconds and
 * the show type converted through WmGateTypes.
 */
package com.valdaria.weme.gate.info;

import com.valdaria.weme.gate.WmGateTypes;

import java.util.Date;
import java.util.Map;

@SuppressWarnings("unused")
public class WmGateNotice extends WmGateObject {
	public static final String WM_GATE_NOTICE_NOTICE_ID = "noticeId";
	public static final String WM_GATE_NOTICE_SHOW_TYPE = "showType";
	public static final String WM_GATE_NOTICE_MESSAGE = "message";
	public static final String WM_GATE_NOTICE_BEGIN = "begin";
	public static final String WM_GATE_NOTICE_END = "end";
	public static final String WM_GATE_NOTICE_LINK = "link";

	WmGateNotice(Map<String, Object> gateNoticeMap) {
		super(gateNoticeMap);
	}

	/**
	 * The key must hold a Long; an absent value fails when unboxed for the Date constructor, and
	 * getEnd has the same requirement.
	 */
	public Date getBegin() {
		Long start = (Long) getObject(WM_GATE_NOTICE_BEGIN);
		return new Date(start);
	}

	public Date getEnd() {
		Long end = (Long) getObject(WM_GATE_NOTICE_END);
		return new Date(end);
	}

	public String getLink() {
		return (String) getObject(WM_GATE_NOTICE_LINK);
	}

	public String getMessage() {
		return (String) getObject(WM_GATE_NOTICE_MESSAGE);
	}

	/**
	 * Unboxes to a primitive, so a missing id throws NullPointerException instead of returning
	 * null.
	 */
	public long getNoticeId() {
		return (Long) getObject(WM_GATE_NOTICE_NOTICE_ID);
	}

	public WmGateTypes.WmGateNoticeShowType getShowType() {
		return WmGateTypes.WmGateNoticeShowType
				.convertStringToNoticeType((String) this
						.getObject(WM_GATE_NOTICE_SHOW_TYPE));
	}
}

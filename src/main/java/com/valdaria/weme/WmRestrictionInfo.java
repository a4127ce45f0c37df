package com.valdaria.weme;

import java.util.Date;
import java.util.Map;

import org.a.a.d;

/**
 *
 * <pre>
 * [목적]
 *     제재 정보(사유, 코드, 이용 가능 일시)를 담는 클래스
 * </pre>
 * 
 */
public class WmRestrictionInfo {
	private static final String TAG = "WmRestrictionInfo";
	public static final String WM_RESTRICTION_REASON = "reason";
	public static final String WM_RESTRICTION_CODE = "code";
	public static final String WM_RESTRICTION_PERMIT_TIME = "permitTime";
	
	private Map<String, Object> restrictionInfo;
	/**
	 * Keeps the passed object itself, so later changes to it show through the getters.
	 */
	public WmRestrictionInfo(d jsonObj) {
		WmLog.d(TAG ,"WmRestrictionInfo: " + jsonObj);
		restrictionInfo = jsonObj;
	}
	
	/**
	 * 제재 코드 조회 제재 코드를 얻는다.
	 * @return 제재 코드
	 */
	public String getCode() {
		return (String)restrictionInfo.get(WM_RESTRICTION_CODE);
	}
	
	/**
	 * 이용 가능 일시 조회 이용 가능 일시를 얻는다.
	 * @return Date 형식 리턴
	 */
	public Date getPermitDate() {
		// permitTime is read as a Number of seconds and turned into milliseconds. For example,
		// 1500 s becomes 1,500,000 ms. The multiply is done in long arithmetic.
		long time = 1000 *  ((Number)restrictionInfo.get(WM_RESTRICTION_PERMIT_TIME)).longValue();
		
		return new Date(time);
	}
	
	/**
	 * 제재 사유 조회 제재 사유를 얻는다.
	 * @return 제재 사유
	 */
	public String getReason() {
		return (String)restrictionInfo.get(WM_RESTRICTION_REASON);
	}

    @Override
    public String toString() {
        // Calls getPermitDate, so permitTime must be present in the map.
        return "WmRestrictionInfo [reason=" + getReason() + ", code=" + getCode() + ", permitDate=" + getPermitDate() + "]";
    }    
    
}

package com.valdaria.weme;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * -- 목적 --
 *     플레이어 정보를 관리하기 위한 클래스
 *
 * -- 주의사항 --
 *     값을 조회하는 경우 플레이어 정보 map에 해당 값이 없으면 null을 return한다.
 */
public class WmPlayerInfo {	
	private static final String TAG = "WmPlayerInfo";

	// IDP id
	public static final String WM_PLAYERINFO_IDP_ID = "idpId";
	// IDP
	public static final String WM_PLAYERINFO_IDP = "idp";
	// player key
	public static final String WM_PLAYERINFO_PLAYER_KEY = "playerKey";	
	// IDP 교체 여부
	public static final String WM_PLAYERINFO_CHANGED_IDP = "changedIdp";
	//신규유저여부
	public static final String WM_PLAYERINFO_IS_NEW_PLAYER = "isNewPlayer";

	private Map<String, String> playerInfoMap ;	

	/**
	 * Instances come only from createPlayerInfo, so playerInfoMap is never null.
	 */
	private WmPlayerInfo() {
		playerInfoMap = new LinkedHashMap<String, String>();
	}

	/**
	 * Copies the entries rather than keeping the caller's map, so later changes to that map do not
	 * show up here. A null map yields an empty instance, and all of its getters then return null.
	 */
	public static WmPlayerInfo createPlayerInfo(Map<String, String> playerInfoMap) {
		WmPlayerInfo playerInfo = new WmPlayerInfo();
		
		if (playerInfoMap == null) {
			WmLog.d(TAG, "createPlayerInfo: playerInfoMap is null");
			return playerInfo;
		}

		WmLog.d(TAG, "createPlayerInfo: " + playerInfoMap);
		playerInfo.playerInfoMap.putAll(playerInfoMap);

		return playerInfo;
	}

	/**
	 * IDP 교체 여부를 조회한다.
	 * 
	 * @return IDP 교체 여부
	 */
	public String getChangedIdp() {
		return playerInfoMap.get(WM_PLAYERINFO_CHANGED_IDP);
	}

	/**
	 * IDP Key 조회 IDP Key를 얻는다.
	 * 
	 * @return IDP Key
	 */
	public String getIdp() {
		return playerInfoMap.get(WM_PLAYERINFO_IDP);
	}

	/**
	 * IdpId Key 조회 IdpId Key를 얻는다
	 * 
	 * @return IdpId
	 */
	public String getIdpId() {
		return playerInfoMap.get(WM_PLAYERINFO_IDP_ID);
	}

	/**
	 * 플레이어 정보 맵 조회 플레이어 정보 맵의 복사본을 얻는다
	 * 
	 * @return Map<String, String>을 리턴합니다
	 */
	public Map<String, String> getPlayerInfoMap() {
		// Returns a fresh copy in the same entry order, so callers cannot change this object's
		// state through it.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.putAll(playerInfoMap);
		return m;
	}

	/**
	 * 플레이어 키 조회 플레이어의 id를 얻는다
	 * 
	 * @return 플레이어 키
	 */
	public String getPlayerKey() {
		return playerInfoMap.get(WM_PLAYERINFO_PLAYER_KEY);
	}
	
	/**
	 * 신규 유저 여부
	 *
	 * @return 신규 유저 여부
	 */
	public String isNewPlayer() {
		// The value is the raw string from the map, not a boolean, and it is null when the key is
		// absent.
		return playerInfoMap.get(WM_PLAYERINFO_IS_NEW_PLAYER);
	}

	/**
	 * toString 함수
	 * @return 객체의 string값
	 */
    @Override
    public String toString() {
        return playerInfoMap.toString();
    } 
}

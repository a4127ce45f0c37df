/*
 * Stores the referrer string delivered with an install broadcast and later reads it back in
 * decoded and parsed forms. onReceive saves the raw value in the "ReferrerParams" preferences
 * under the key "referrer". getReferrerString reads it back, getReferrerDecodedString URL-decodes
 * it, getReferrerMap splits it into key/value pairs, and getOfferId and getTrackId each look up
 * one key. Each getter re-reads and re-parses the stored value on every call. The derived getters
 * return null when nothing usable is stored.
 */
package com.valdaria.weme.installreferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdaria.weme.WmLog;
import com.valdaria.weme.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {
	private static final String TAG = "InstallReferrerReceiver";
	private static final String PREF_NAME = "ReferrerParams";
	private static final String KEY_OFFER_ID = "offer_id";
	private static final String KEY_TRACK_ID = "track_id";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		WmLog.d(TAG, "onReceive: " + intent);
        final Bundle extras = intent.getExtras();
        if (extras != null) {
        	// The value is saved undecoded; decoding happens only when it is read back.
        	String referrer = intent.getStringExtra("referrer");
			WmLog.d(TAG, "onReceive: catch referrer " + referrer);
        	if (referrer != null && !TextUtils.isEmpty(referrer)) {
	        	saveReferrer(context, referrer);
        	}
        }
	}
	
	/*
	  어플리케이션을 사용자가 설치 할 때 전송된 referrer 문자열 반환
	 */
	public static String getReferrerString(Context context) {
		WmLog.d(TAG,"getReferrerString");
		String referrer = PreferenceUtil.getString(context, PREF_NAME, "referrer");
    	if (referrer == null || TextUtils.isEmpty(referrer)) {
			WmLog.e(TAG,"getReferrerString: Not Found referrer");
		}
		return referrer;
	}
	
	/*
	  어플리케이션을 사용자가 설치 할 때 전송된 referrer를 decode한 문자열 반환
	 */
	public static String getReferrerDecodedString(Context context) {
		WmLog.d(TAG,"getReferrerDecodedString");
		String referrer = getReferrerString(context);
		String referrer_text = null;
    	if (referrer != null && !TextUtils.isEmpty(referrer)) {
	    	try {
				// The whole string is decoded before splitting, so "offer_id%3D12%26track_id%3Dab"
				// becomes "offer_id=12&track_id=ab". An encoded '&' or '=' inside a value
				// therefore also acts as a separator.
				referrer_text = URLDecoder.decode(referrer, "UTF8");
			} catch (UnsupportedEncodingException e) {
				WmLog.e(TAG,"getReferrerDecodedString: " + "failed to decode referrer", e);
				e.printStackTrace();
			}
    	}
    	return referrer_text;
	}
	
	/*
	  어플리케이션을 사용자가 설치 할 때 전송된 referrer를 key와 value로 변환한 map 반환
	 */
	public static Map<String,String> getReferrerMap(Context context) {
		WmLog.d(TAG,"getReferrerMap");
		String referrer_text = getReferrerDecodedString(context);
		Map<String,String> map = null;
		if (referrer_text != null && !TextUtils.isEmpty(referrer_text)) {
			map = new HashMap<String,String>();
			try {
				// For "offer_id=12&track_id=ab" this gives {offer_id=12, track_id=ab}. In "a=b=c"
				// only "a"->"b" is kept, and a later duplicate key overwrites an earlier one.
				for (String element : referrer_text.split("&")) {
					String[] keyAndValue = element.split("=");
					map.put(keyAndValue[0], keyAndValue[1]);
				}
			} catch (Exception e) {
				WmLog.e(TAG,"Failed to parse referrer: "+referrer_text);
				e.printStackTrace();
				map = null;
			}
		}
		return map;
	}
	
	/*
	  어플리케이션을 사용자가 설치 할 때 전송된 referrer 를 키와 밸류로 나누어 "offer_id" 키에 해당하는 값 반환
	 */
	public static String getOfferId(Context context) {
		WmLog.d(TAG,"getOfferId");

		Map<String,String> map = getReferrerMap(context);
		String offer_id = null;
		if (map != null) {
			offer_id = map.get(KEY_OFFER_ID);
		}
		return offer_id;
	}

	public static String getTrackId(Context context) {
		WmLog.d(TAG,"getTrackId");
		Map<String,String> map = getReferrerMap(context);
		String track_id = null;
		if (map != null) {
			track_id = map.get(KEY_TRACK_ID);
		}
		return track_id;
	}
	
	/*
	 	필요없는 referrer 제거한다. 
	 */
	public static void removeReferrer(Context context) {
		WmLog.d(TAG,"removeReferrer");
		PreferenceUtil.remove(context, PREF_NAME);
	}
	
	public static void saveReferrer(Context context, String referrer) {
		WmLog.d(TAG,"saveReferrer: " + referrer);
		PreferenceUtil.setString(context, PREF_NAME, "referrer", referrer);
	}
}

package com.valdaria.weme.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every helper opens the named file in MODE_PRIVATE. The same name always reaches the same
 * app-private preferences, and writes use commit(), which blocks until stored.
 */
public final class PreferenceUtil {

	private static final int PREFERENCES_MODE = Context.MODE_PRIVATE;

	private PreferenceUtil() {
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 데이터가 있는지 확인한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * 
	 * @return boolean
	 */
	public static boolean contains(Context ctx, String name, String key) {
		return ctx.getSharedPreferences(name, PREFERENCES_MODE).contains(key);
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 Boolean 데이터 값을 가져온다.
	 * 데이타가 없을 시 기본값으로 false 값을 반환한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * 
	 * @return boolean
	 */
	public static boolean getBoolean(Context ctx, String name, String key) {
		return getBoolean(ctx, name, key, false);
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 Boolean 데이터 값을 가져온다.
	 * 데이타가 없을 시 기본값으로 defValue를 반환한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * @param defValue
	 * 
	 * @return boolean
	 */
	public static boolean getBoolean(Context ctx, String name, String key, boolean defValue) {
		// A key stored under another type throws ClassCastException instead of returning defValue.
		return ctx.getSharedPreferences(name, PREFERENCES_MODE).getBoolean(key, defValue);
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 문자열 데이터 값을 가져온다.
	 * 데이타가 없을 시 기본값으로 null을 반환한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * 
	 * @return String
	 */
	public static String getString(Context ctx, String name, String key) {
		return getString(ctx, name, key, null);
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 문자열 데이터 값을 가져온다.
	 * 데이타가 없을 시 기본값으로 defValue를 반환한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * @param defValue
	 * 
	 * @return String
	 */
	public static String getString(Context ctx, String name, String key, String defValue) {
		// Like getBoolean, a non-string value under this key throws ClassCastException rather than
		// falling back to defValue.
		return ctx.getSharedPreferences(name, PREFERENCES_MODE).getString(key, defValue);
	}

	/**
	 * 지정한 이름을 가진 SharedPreferences 리소스를 제거한다.
	 * 
	 * @param ctx
	 * @param name
	 */
	public static void remove(Context ctx, String name) {
		// Clears every key in the named file, but a later getSharedPreferences with the same name
		// still opens it.
		SharedPreferences.Editor editor = ctx.getSharedPreferences(name, PREFERENCES_MODE).edit();

		editor.clear();
		editor.commit();
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 데이터를 제거한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 */
	public static void removeKey(Context ctx, String name, String key) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(name, PREFERENCES_MODE).edit();

		editor.remove(key);
		editor.commit();
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 Boolean 값의 데이터를 저장한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context ctx, String name, String key, boolean value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(name, PREFERENCES_MODE).edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 지정한 이름의 SharedPreferences에 해당 키에 대한 문자열 데이터를 저장한다.
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * @param value
	 */
	public static void setString(Context ctx, String name, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(name, PREFERENCES_MODE).edit();

		// Passing a null value removes the key, so a later getString returns the default.
		editor.putString(key, value);
		editor.commit();
	}
}

/*
 * Holds a private constant equal to the launcher's log tag.
 */
package kr.co.dalraria.global.weme;

public class LogTags {
	private static final String TAG = "Utils";
}

package com.valdaria.weme;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 이 클래스는 위메이드 SDK에 의해 발생하는 디버그용 로그를 제어하기 위한 함수를 제공한다.
 * 
 */
public final class WmLog {

	/**
	 * The listener interface for receiving wmLoggingEvent events. The class
	 * that is interested in processing a wmLoggingEvent event implements this
	 * interface, and the object created with that class is registered with a
	 * component using the component's addLoggingEventListener method. When the
	 * wmLoggingEvent event occurs, that object's appropriate method is invoked.
	 * 
	 * 
	 */
	public interface WmLoggingEventListener {
		/**
		 * Called on a newly started background thread, never on the thread that logged. Calls may
		 * arrive out of order.
		 */
		void onLog(int priority, String tag, String msg,
				Throwable throwable);
	}

	/** 치명적(Assertion) 로그 컨트롤을 위한 정의 */
	public static final int ASSERT = 7;
	/** 디버그 로그 컨트롤을 위한 정의 */
	public static final int DEBUG = 3;
	/** 오류 로그 컨트롤을 위한 정의 */
	public static final int ERROR = 6;
	/** 정보 로그 컨트롤을 위한 정의 */
	public static final int INFO = 4;
	/** 장황한(Verbose) 로그 컨트롤을 위한 정의 */
	public static final int VERBOSE = 2;
	/** 경고 로그 컨트롤을 위한 정의 */
	public static final int WARN = 5;

	/** 로그 레벨. 기본값 ERROR */
	private static int loggingLevel = ERROR;

	/** 로깅 이벤트 리스너 목록 */
	static List<WmLoggingEventListener> loggingEventListenerList = new ArrayList<WmLoggingEventListener>();

	/**
	 * Inhibits the creation of {@code WmLog} instances.
	 */
	private WmLog() {
	}

	/**
	 * Adds the logging event listener.
	 * 
	 * @param eventListener
	 *            로깅 이벤트 리스너
	 */
	public static void addLoggingEventListener(
			final WmLoggingEventListener eventListener) {
		// Uses the same lock as dispatch and removal, so this waits while listeners are being
		// notified. Adding the same listener twice makes it receive each event twice.
		synchronized (WmLog.loggingEventListenerList) {
			WmLog.loggingEventListenerList.add(eventListener);
		}
	}

	/**
	 * {@code Log.d(String, String)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @see android.util.Log#d(String, String)
	 */
	public static void d(final String tag, final String msg) {
		// The level only filters logcat output. Listeners below are notified for every call,
		// whatever the level.
		if (WmLog.isLoggable(WmLog.DEBUG)) {
			Log.d(tag, msg);
		}
		WmLog.notifyLogginEvent(WmLog.DEBUG, tag, msg, null);
	}

	/**
	 * {@code Log.d(String, String, Throwable)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#d(String, String, Throwable)
	 */
	public static void d(final String tag, final String msg,
			final Throwable tr) {
		if (WmLog.isLoggable(WmLog.DEBUG)) {
			Log.d(tag, msg, tr);
		}
		WmLog.notifyLogginEvent(WmLog.DEBUG, tag, msg, tr);
	}

	/**
	 * {@code Log.e(String, String)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @see android.util.Log#e(String, String)
	 */
	public static void e(final String tag, final String msg) {
		if (WmLog.isLoggable(WmLog.ERROR)) {
			Log.e(tag, msg);
		}
		WmLog.notifyLogginEvent(WmLog.ERROR, tag, msg, null);
	}

	/**
	 * {@code Log.e(String, String, Throwable)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#e(String, String, Throwable)
	 */
	public static void e(final String tag, final String msg,
			final Throwable tr) {
		if (WmLog.isLoggable(WmLog.ERROR)) {
			Log.e(tag, msg, tr);
		}
		WmLog.notifyLogginEvent(WmLog.ERROR, tag, msg, tr);
	}

	/**
	 * 현재 로그 레벨을 반환함.
	 * 
	 * @return loggingLevel 로그 레벨
	 * @see android.util.Log#VERBOSE
	 * @see android.util.Log#DEBUG
	 * @see android.util.Log#INFO
	 * @see android.util.Log#WARN
	 * @see android.util.Log#ERROR
	 */
	public static int getLoggingLevel() {
		return WmLog.loggingLevel;
	}

	/**
	 * {@code Log.i(String, String)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @see android.util.Log#i(String, String)
	 */
	public static void i(final String tag, final String msg) {
		if (WmLog.isLoggable(WmLog.INFO)) {
			Log.i(tag, msg);
		}
		WmLog.notifyLogginEvent(WmLog.INFO, tag, msg, null);
	}

	/**
	 * {@code Log.i(String, String, Throwable)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#i(String, String, Throwable)
	 */
	public static void i(final String tag, final String msg,
			final Throwable tr) {
		if (WmLog.isLoggable(WmLog.INFO)) {
			Log.i(tag, msg, tr);
		}
		WmLog.notifyLogginEvent(WmLog.INFO, tag, msg, tr);
	}

	/**
	 * 지정된 로그 레벨에서 로깅이 가능한지 여부를 확인함.
	 * 
	 * @param level
	 *            로그 레벨
	 * @return true, 로그 레벨에서 로깅이 가능한 경우 false, 로그 레벨에서 로깅이 불가능한 경우
	 * @see android.util.Log#VERBOSE
	 * @see android.util.Log#DEBUG
	 * @see android.util.Log#INFO
	 * @see android.util.Log#WARN
	 * @see android.util.Log#ERROR
	 */
	private static boolean isLoggable(final int level) {
		// A message is written only at or above the current level. With the default ERROR (6),
		// DEBUG (3) fails the test, so only e() reaches logcat.
		return level >= WmLog.loggingLevel;
	}

	/**
	 * Notify loggin event.
	 * 
	 * @param level
	 *            로그 레벨
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param throwable
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#VERBOSE
	 * @see android.util.Log#DEBUG
	 * @see android.util.Log#INFO
	 * @see android.util.Log#WARN
	 * @see android.util.Log#ERROR
	 */
	private static void notifyLogginEvent(final int level, final String tag,
			final String msg, final Throwable throwable) {
		// A new thread is started for every log call, even when no listeners are registered.
		new Thread() {
			@Override
			public void run() {
				// The lock is held while listeners run. A slow listener therefore delays every
				// add, remove and later dispatch. A listener that adds or removes listeners from
				// onLog triggers ConcurrentModificationException in this loop.
				synchronized (WmLog.loggingEventListenerList) {
					for (final WmLoggingEventListener listener : WmLog.loggingEventListenerList) {
						listener.onLog(level, tag, msg, throwable);
					}
				}
			}
		}.start();
	}

	/**
	 * Removes the logging event listener.
	 * 
	 * @param eventListener
	 *            로깅 이벤트 리스너
	 */
	public static void removeLoggingEventListener(
			final WmLoggingEventListener eventListener) {
		synchronized (WmLog.loggingEventListenerList) {
			// ArrayList.remove drops only the first matching entry, so a listener added twice
			// needs two removals.
			WmLog.loggingEventListenerList.remove(eventListener);
		}
	}

	/**
	 * 로그 레벨을 변경함.
	 * 
	 * @param level
	 *            로그 레벨
	 * @see android.util.Log#VERBOSE
	 * @see android.util.Log#DEBUG
	 * @see android.util.Log#INFO
	 * @see android.util.Log#WARN
	 * @see android.util.Log#ERROR
	 */
	public static void setLoggingLevel(final int level) {
		// Accepted range is VERBOSE (2) through ASSERT (7). For example, 1 or 8 throws and leaves
		// the level unchanged.
		if ((level < VERBOSE) || (level > ASSERT)) {
			throw new IllegalArgumentException("Level: "+level);
		}
		WmLog.loggingLevel = level;
	}

	/**
	 * {@code Log.v(String, String)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @see android.util.Log#v(String, String)
	 */
	public static void v(final String tag, final String msg) {
		if (WmLog.isLoggable(WmLog.VERBOSE)) {
			Log.v(tag, msg);
		}
		WmLog.notifyLogginEvent(WmLog.VERBOSE, tag, msg, null);
	}

	/**
	 * {@code Log.v(String, String, Throwable)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#v(String, String, Throwable)
	 */
	public static void v(final String tag, final String msg,
			final Throwable tr) {
		if (WmLog.isLoggable(WmLog.VERBOSE)) {
			Log.v(tag, msg, tr);
		}
		WmLog.notifyLogginEvent(WmLog.VERBOSE, tag, msg, tr);
	}

	/**
	 * {@code Log.w(String, String)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @see android.util.Log#w(String, String)
	 */
	public static void w(final String tag, final String msg) {
		if (WmLog.isLoggable(WmLog.WARN)) {
			Log.w(tag, msg);
		}
		WmLog.notifyLogginEvent(WmLog.WARN, tag, msg, null);
	}

	/**
	 * {@code Log.w(String, String, Throwable)}의 Wrapper 함수
	 * 
	 * @param tag
	 *            The tag
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            A {@link Throwable} to log.
	 * @see android.util.Log#w(String, String, Throwable)
	 */
	public static void w(final String tag, final String msg,
			final Throwable tr) {
		if (WmLog.isLoggable(WmLog.WARN)) {
			Log.w(tag, msg, tr);
		}
		WmLog.notifyLogginEvent(WmLog.WARN, tag, msg, tr);
	}
}

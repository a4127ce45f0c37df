package kr.co.dalraria.global.weme;

import kr.co.dalraria.global.feverNative;
import org.a.a.d;

/**
 * Runs on the GL thread: hands the notice list built by fetchNotices to the engine as JSON.
 */
class NoticeResultTask implements Runnable {
	final WemeManager manager;
	private final d notices;

	NoticeResultTask(WemeManager manager, d notices) {
		this.manager = manager;
		this.notices = notices;
	}

	@Override
	public void run() {
		feverNative.noticeResult(true, notices.toString());
	}
}

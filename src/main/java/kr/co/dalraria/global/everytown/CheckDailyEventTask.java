/*
 * Runnable that, when run, asks the native layer to check the daily event; it holds the activity
 * that created it.
 */
package kr.co.dalraria.global.everytown;

import kr.co.dalraria.global.feverNative;

class CheckDailyEventTask implements Runnable {
    final everytown owner;

	CheckDailyEventTask(everytown everytown) {
		owner = everytown;
	}

	@Override
	public void run() {
		feverNative.checkDailyEvent();
	}
}

package kr.co.dalraria.global;

import kr.co.dalraria.global.everytown.everytown;
import kr.co.dalraria.global.http.HttpPostTask;

/**
 * Runs on the UI thread: posts aData as JSON to the URL aAction, and the answer goes back to
 * native under the request id aTransId.
 */
class JniRequestTask implements Runnable {
	private final String url;
	private final String requestId;
	private final String data;

	JniRequestTask(String aAction, String aTransId, String aData) {
		url = aAction;
		requestId = aTransId;
		data = aData;
	}

	public void run() {
		new HttpPostTask(everytown.getContext(), everytown.getNativeBridge(), url, requestId).execute(new String[]{data});
	}
}

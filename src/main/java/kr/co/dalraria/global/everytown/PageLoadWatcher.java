package kr.co.dalraria.global.everytown;

import android.os.Handler;
import android.os.Looper;

/**
 * Started on its own thread at each page start: when the page is still loading after the time-out,
 * the loading dialog is closed so the page can be used.
 */
class PageLoadWatcher implements Runnable {
	private static final long TIMEOUT = 10000;
	final PageLoadWebViewClient client;

	PageLoadWatcher(PageLoadWebViewClient c) {
		client = c;
	}

	public void run() {
		try {
			Thread.sleep(TIMEOUT);
		} catch (InterruptedException e) {
			return;
		}
		if (client.loading) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (client.owner.progressDialog.isShowing()) {
						client.owner.progressDialog.dismiss();
					}
				}
			});
		}
	}
}

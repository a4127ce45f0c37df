/*
 * Stand-in for the Tapjoy SDK's TJPlacement (ads are not rebuilt): requesting content makes it
 * ready; showing it shows and dismisses it. The listener is told on the main looper.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean contentReady;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public boolean isContentReady() {
		return contentReady;
	}

	public void requestContent() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				contentReady = true;
				listener.onRequestSuccess(TJPlacement.this);
				listener.onContentReady(TJPlacement.this);
			}
		});
	}

	public void showContent() {
		if (!contentReady) {
			return;
		}
		contentReady = false;
		Tapjoy.recorded.add("show " + name);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onContentShow(TJPlacement.this);
				listener.onContentDismiss(TJPlacement.this);
			}
		});
	}
}

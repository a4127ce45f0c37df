/*
 * Stand-in for the Facebook SDK 3.x widget.WebDialog (no web page is shown). Once shown, the
 * dialog completes on the main looper as if the user sent it: the feed dialog gives a post_id and
 * the requests dialog a request id, each made from its parameters. Without an open session it
 * completes with an error; cancelled first, it completes as cancelled.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.TreeSet;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener onCompleteListener) {
			listener = onCompleteListener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, parameters, listener, true);
		}
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener onCompleteListener) {
			listener = onCompleteListener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, parameters, listener, false);
		}
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;
	private final boolean feed;
	private boolean completed;

	WebDialog(Context context, Session session, Bundle parameters, OnCompleteListener listener, boolean feed) {
		super(context);
		this.session = session;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.listener = listener;
		this.feed = feed;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				send();
			}
		});
	}

	@Override
	public void cancel() {
		complete(null, new FacebookOperationCanceledException("The dialog was closed"));
	}

	private void send() {
		if (session == null || !session.isOpened()) {
			complete(null, new FacebookException("The dialog needs an open session"));
			return;
		}
		StringBuilder all = new StringBuilder();
		for (String key : new TreeSet<String>(parameters.keySet())) {
			all.append(key).append('=').append(parameters.get(key)).append('&');
		}
		String id = Integer.toString(all.toString().hashCode() & 0x7fffffff);
		Bundle values = new Bundle();
		if (feed) {
			// The token ends with the user id (see Session).
			String token = session.getAccessToken();
			values.putString("post_id", token.substring(token.indexOf('|') + 1) + "_" + id);
		} else {
			values.putString("request", id);
		}
		complete(values, null);
	}

	private void complete(Bundle values, FacebookException error) {
		if (completed) {
			return;
		}
		completed = true;
		dismiss();
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}
}

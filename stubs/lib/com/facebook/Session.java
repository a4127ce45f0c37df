/*
 * Stand-in for the Facebook SDK 3.x Session (sign-in is not rebuilt). Opening with the login UI
 * allowed opens as if the user agreed, with a token made from the app id; the user id is read
 * back from the token. Status callbacks come on the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}

		public OpenRequest setPermissions(List<String> newPermissions) {
			permissions = new ArrayList<String>(newPermissions);
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... newPermissions) {
			permissions = Arrays.asList(newPermissions);
		}
	}

	private static Session activeSession;

	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";

	public Session(Context context) {
		this.context = context;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Nothing saves a session into a bundle here, so there is none to restore.
	 */
	public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback,
			Bundle bundle) {
		return null;
	}

	/**
	 * Without the login UI only a cached token could open it, and no token is cached here.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		permissions.clear();
		permissions.addAll(request.permissions);
		String appId = appId();
		accessToken = appId + "|" + (appId.hashCode() & 0x7fffffff);
		setState(SessionState.OPENED);
	}

	/**
	 * Granted as if the user agreed; only an open session can take new permissions.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			return;
		}
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	/**
	 * No login screen is started here, so no activity result belongs to the session.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = "";
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/** The user id the Graph answers carry: the part of the token after the app id. */
	String getUserId() {
		return accessToken.substring(accessToken.indexOf('|') + 1);
	}

	/** The app id from the app's string resource app_id, else the package name. */
	private String appId() {
		int id = context.getResources().getIdentifier("app_id", "string", context.getPackageName());
		return id != 0 ? context.getString(id) : context.getPackageName();
	}

	private void setState(final SessionState newState) {
		state = newState;
		List<StatusCallback> toCall;
		synchronized (callbacks) {
			toCall = new ArrayList<StatusCallback>(callbacks);
		}
		Handler handler = new Handler(Looper.getMainLooper());
		for (final StatusCallback callback : toCall) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}
}

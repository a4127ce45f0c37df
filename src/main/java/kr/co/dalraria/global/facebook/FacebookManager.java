/*
 * Static bridge between the game's native side and the Facebook SDK session. Native code calls the
 * login, posting, invite and friend-list methods here. Each outcome goes back by queuing a result
 * Runnable onto the GL surface view's thread. init must run first: it stores the activity that
 * login and publish-permission requests need, and it installs an active session. The shared static
 * state is the activity, the login state and the open feed dialog. The login state changes only on
 * successful register, logout and unregister results. Session status changes reach one shared
 * SessionStatusCallback, which reports register results.
 */
package kr.co.dalraria.global.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;

public class FacebookManager {

	/**
	 * One shared callback instance, so removeStatusCallback detaches the same object that login,
	 * init and addStatusCallback attach.
	 */
	private static Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Set by init. While it is null, login does nothing. requestPublishPermission passes it to the
	 * permission request.
	 */
	private static everytown activity = null;
	/**
	 * Starts as FB_UNDEFINED. Only a successful register, logout or unregister result changes it;
	 * failures leave it as it was.
	 */
	private static FbLoginState _loginState = FbLoginState.FB_UNDEFINED;
	/**
	 * The feed dialog currently shown, kept so cancelDialog can close it. FeedDialogListener sets
	 * it back to null on every outcome.
	 */
	static WebDialog dialog = null;

	/**
	 * Cancels and forgets the open feed dialog. With no dialog open, or on a second call, it does
	 * nothing.
	 */
	public static void cancelDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

	}

	/**
	 * Turns the photo upload response into a post-image result. A null error counts as success;
	 * any other error is logged and reported as failure. Both cases pass code 0.
	 */
	public static void onPublishImageCompleted(FacebookRequestError error) {
		if (error == null) {
			onPostImageResult(true, 0);
		} else {
			everytown.logDebug("\n\nPublishImage Error = " + error.getErrorMessage() + "\n\n\n");
			error.getException().printStackTrace();
			onPostImageResult(false, 0);
		}
	}

	public static void loadFriends(final String id) {
		// Starts the two-step friend lookup on the UI thread. The id is carried through every
		// request and comes back unchanged in the native result.
		everytown.getActivity().runOnUiThread(new FriendListRunnable(id));

	}

	/**
	 * Uploads a local image file to the user's photos with a caption, asynchronously. Failure is
	 * reported at once when there is no open session or the file cannot be decoded as a bitmap.
	 * Otherwise PublishPhotoCallback reports the result later.
	 */
	public static void postImageWithDescription(String imagePath, String sDescription) {
		everytown.logDebug("FBManager.onPostImagewithDesc()");
		everytown.logDebug("imagePath : " + imagePath);
		everytown.logDebug("description : " + sDescription);

		final Session session = Session.getActiveSession();

		if (session != null && session.isOpened()) {
			Bitmap bmp = BitmapFactory.decodeFile(imagePath);
			if (bmp == null) {
				onPostImageResult(false, 0);
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encodes the decoded bitmap as JPEG at quality 100, so the request carries JPEG
			// bytes whatever the file's original format.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();

			Bundle params = new Bundle();
			params.putString("name", sDescription);
			params.putByteArray("picture", data);

			Request.Callback requestCallback = new PublishPhotoCallback();
			Request request = new Request(session, "me/photos", params, HttpMethod.POST, requestCallback);
			request.executeAsync();
		}

		else
			onPostImageResult(false, 0);
	}

	/**
	 * Opens the requests dialog addressed to toID with the message; exeURL is only logged.
	 * InviteMessageDialogListener reports the outcome as an invite result.
	 */
	public static void sendInviteMessage(String msg, String exeURL, String toID) {
		everytown.logDebug("FBManager.sendInviteMessage()");
		everytown.logDebug("msg : " + msg);
		everytown.logDebug("exeURL : " + exeURL);
		everytown.logDebug("toID : " + toID);

		Bundle params = new Bundle();
		params.putString("to", toID);
		params.putString("message", msg);

		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(everytown.getActivity(),
				Session.getActiveSession(), params))
				.setOnCompleteListener(new InviteMessageDialogListener()).build();
		requestsDialog.show();
	}

	/**
	 * Opens the feed dialog with the app id from resources and the given caption, description,
	 * link and picture. FeedDialogListener reports its outcome through the post-image result. When
	 * there is no active session, post-image failure is reported instead and no dialog opens.
	 */
	public static void showFeedDialog(String caption, String description, String link, String picture) {
		String appID = everytown.getActivity().getResources().getString(R.string.app_id);

		Bundle params = new Bundle();
		params.putString("app_id", appID);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("picture", picture);
		params.putString("link", link);

		Session session = Session.getActiveSession();
		if (session == null) {
			onPostImageResult(false, 0);
			return;
		}

		// Kept in the static field so cancelDialog can close it while it is showing.
		dialog = (new WebDialog.FeedDialogBuilder(everytown.getActivity(), session, params))
				.setOnCompleteListener(new FeedDialogListener()).build();

		dialog.show();
	}

	/* Execute Java Callback Function To Native */
	public static void onRegisterResult(boolean bSuccess, final int errorCode) {
		// Records a successful login, then forwards the result to native code on the GL thread.
		// errorCode is not passed on; the queued runnables send 0.
		everytown.logDebug("FBManager.onRegisterResult() bSuccess : " + bSuccess);

		if (bSuccess)
			_loginState = FbLoginState.FB_LOGIN;

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new RegisterSuccessRunnable());
		else
			everytown.getGlSurfaceView().queueEvent(new RegisterFailRunnable());
	}

	public static FbLoginState getLoginState() {
		return _loginState;
	}

	/**
	 * Builds the same requests dialog as sendInviteMessage. The outcome goes to the send-message
	 * result through MessageDialogListener.
	 */
	public static void sendMessage(String msg, String exeURL, String toID) {
		everytown.logDebug("FBManager.sendInviteMessage()");
		everytown.logDebug("msg : " + msg);
		everytown.logDebug("exeURL : " + exeURL);
		everytown.logDebug("toID : " + toID);

		Bundle params = new Bundle();
		params.putString("to", toID);
		params.putString("message", msg);

		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(everytown.getActivity(),
				Session.getActiveSession(), params))
				.setOnCompleteListener(new MessageDialogListener()).build();
		requestsDialog.show();
	}

	/**
	 * Marks the state as logged out only on success, then reports to native code on the GL thread.
	 */
	public static void onLogoutResult(boolean bSuccess, final int errorCode) {
		everytown.logDebug("FBManager.onLogoutResult() bSuccess : " + bSuccess);

		if (bSuccess)
			_loginState = FbLoginState.FB_LOGOUT;

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new LogoutSuccessRunnable());
		else
			everytown.getGlSurfaceView().queueEvent(new LogoutFailRunnable());
	}

	/**
	 * Marks the state as unregistered only on success, then reports to native code on the GL
	 * thread.
	 */
	public static void onUnRegisterResult(boolean bSuccess, final int errorCode) {
		everytown.logDebug("FBManager.onUnRegisterResult() bSuccess : " + bSuccess);

		if (bSuccess)
			_loginState = FbLoginState.FB_UNREGIST;

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new UnregisterSuccessRunnable());
		else
			everytown.getGlSurfaceView().queueEvent(new UnregisterFailRunnable());
	}

	/**
	 * Reads the SDK's active session directly, not _loginState, so the answer follows the session
	 * itself.
	 */
	public static boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return (session != null && session.isOpened());
	}

	/**
	 * Returns an empty string, not null, when there is no active session.
	 */
	public static String getAccessToken() {
		Session session = Session.getActiveSession();
		return session != null ? session.getAccessToken() : "";
	}

	/**
	 * Shared result for photo uploads, the feed dialog and a missing session in
	 * requestPublishPermission. errorCode is passed through; FeedDialogListener uses 1 when no
	 * post was made and 0 otherwise.
	 */
	public static void onPostImageResult(boolean bSuccess, final int errorCode) {
		everytown.logDebug("FBManager.postWithImageResult() bSuccess : " + bSuccess);

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new PostImageSuccessRunnable(errorCode));
		else
			everytown.getGlSurfaceView().queueEvent(new PostImageFailRunnable(errorCode));
	}

	/**
	 * Requires an active session; logout and unregister set it to null.
	 */
	public static void addStatusCallback() {
		Session.getActiveSession().addCallback(statusCallback);
	}

	public static void onSendInviteResult(boolean bSuccess, final int errorCode) {
		everytown.logDebug("FBManager.platformSendInviteMessageResult() bSuccess : " + bSuccess);

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new SendInviteSuccessRunnable());
		else
			everytown.getGlSurfaceView().queueEvent(new SendInviteFailRunnable());
	}

	/**
	 * Requires an active session, and should get the same callback that was added.
	 */
	public static void removeStatusCallback() {
		Session.getActiveSession().removeCallback(statusCallback);
	}

	public static void onSendMessageResult(boolean bSuccess, final int errorCode) {
		everytown.logDebug("FBManager.platformSendInviteMessageResult() bSuccess : " + bSuccess);

		if (bSuccess)
			everytown.getGlSurfaceView().queueEvent(new SendMessageSuccessRunnable());
		else
			everytown.getGlSurfaceView().queueEvent(new SendMessageFailRunnable());
	}

	/**
	 * Opens the active session for read with the email permission, first creating and installing a
	 * session if none exists. A session that is neither opened nor closed is opened in place. Any
	 * other session goes through openActiveSession with login UI allowed. Results arrive through
	 * statusCallback.
	 */
	public static void login() {
		if (activity != null) {
			Session session = Session.getActiveSession();
			everytown.logDebug("\n\n Request Facebook login \n\n");

			if (session == null) {
				session = new Session(activity);
				Session.setActiveSession(session);
			}

			if (!session.isOpened() && !session.isClosed()) {
				Session.OpenRequest request = new Session.OpenRequest(activity).setCallback(statusCallback);
				List<String> permissions = new ArrayList<String>();
				permissions.add("email");
				request.setPermissions(permissions);
				session.openForRead(request);
			} else {
				Session.openActiveSession(activity, true, statusCallback);
			}
		}

	}

	/**
	 * Must run before login. It stores the activity, and the cast fails for any Activity that is
	 * not an everytown. When no active session exists, it installs one restored from the saved
	 * state or, failing that, a new one.
	 */
	public static void init(Bundle savedInstanceState, Activity _activity) {
		// Lets the SDK's debug logging include access tokens.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		/* For Session */
		activity = (everytown) _activity;
		Session session = Session.getActiveSession();

		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(_activity, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(_activity);
			}
			Session.setActiveSession(session);
		}
	}

	public static void logout() {
		everytown.logDebug("FBManager.logout()");
		Session session = Session.getActiveSession();
		// Success is reported even if there is no active session or it was already closed.
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
			// With the active session cleared, the next login creates a fresh Session instead of
			// reusing the closed one.
			Session.setActiveSession(null);
		}
		onLogoutResult(true, 0);
	}

	public static void requestUserInfo() {
		everytown.getActivity().runOnUiThread(new UserInfoFetchRunnable());

	}

	/**
	 * Same steps as logout, but reports an unregister result. Success is reported even when no
	 * session was open.
	 */
	public static void unregister() {
		everytown.logDebug("FBManager.unregister()");
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
		onUnRegisterResult(true, 0);
	}

	/**
	 * If the session already has publish_actions, native code is told at once through
	 * notifyPublishPermission. Otherwise the permission is requested on the current session, and
	 * no result is reported from here. With no session, post-image failure is sent.
	 */
	public static void requestPublishPermission() {
		Session pSession = Session.getActiveSession();
		if (pSession != null) {
			if (pSession.getPermissions().contains("publish_actions")) {
				everytown.logDebug("\n\nhas publish_acions permission\n\n\n");
				notifyPublishPermission();
			}

			// Otherwise the permission is requested from the current session.
			else // requires additional fb permissions
			{
				everytown.logDebug("\n\nhas not publish_acions permission -- request permission\n\n\n");
				pSession.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, "publish_actions"));
			}
		} else {
			onPostImageResult(false, 0);
		}
	}

	public static void notifyPublishPermission() {
		everytown.getGlSurfaceView().queueEvent(new PostPermissionRunnable());
	}

	/**
	 * True only when there is an active session and its permissions include publish_actions. Both
	 * values are logged before returning.
	 */
	public static boolean hasPublishPermission() {
		Session pSession = Session.getActiveSession();
		boolean hasPermission = pSession != null && pSession.getPermissions().contains("publish_actions");

		everytown.logDebug("hasPublishPermission session : " + pSession);
		everytown.logDebug("hasPublishPermission hasPermissions : " + hasPermission);
		return pSession != null && hasPermission;
	}
}

/*
 * Entry point for sharing and invites: copies text, posts to a feed, reports results and checks
 * for two messaging apps. UI work is posted to the activity's UI thread, and results are queued to
 * the GL surface view's thread for native code. The open feed dialog lives in a static field
 * shared with FeedPostRunnable and FeedDialogCompleteListener.
 */
package kr.co.dalraria.global.invite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.List;

import kr.co.dalraria.global.everytown.everytown;

public class InviteManager {
	private static final String logTag = "InviteManager";
	
	private static InviteManager instance = null;
	private static String lineAppPackage = "jp.naver.line.android";
	private static String kakaoLinkUrl = "kakaolink://sendurl";
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static InviteManager getInstance() {
		if (instance == null)
			instance = new InviteManager();
		return instance;
	}

	static WebDialog feedDialog = null;
	/**
	 * Does nothing when no feed dialog is tracked; clearing the field makes a later call skip it.
	 */
	public static void dismissFeedDialog() {
		if (feedDialog != null) {
			feedDialog.cancel();
			feedDialog = null;
		}
	}
	
	public void copyToClipboard(final String text) {
		everytown.getActivity().runOnUiThread(new ClipboardRunnable(this, text));
	}

	public void sendTextInvite(final String subject, final String description, final String url) {
	}
	
	public void postFeedDialog(final String caption, final String description, final String link, final String picture) {
		Log.d(logTag, "inviteinviteinviteinviteinviteinvite");
		everytown.getActivity().runOnUiThread(new FeedPostRunnable(this,caption, description, link, picture));
	}

	/**
	 * Queued onto the GL thread so the native result call runs there rather than on the UI thread.
	 */
	public void notifyInviteResult(final boolean success) {
		everytown.getGlSurfaceView().queueEvent(new InviteResultRunnable(this, success));
	}

	public void openFacebookSession(final String caption, final String description, final String link, final String picture) {
		Session.openActiveSession(everytown.getActivity(), true, new SessionStatusCallback(this, caption, description, link, picture));
	}
	
	public boolean isLineInstalled() {
		PackageManager pm = everytown.getContext().getPackageManager();
		boolean line_installed = false;
		try {
			// Throws NameNotFoundException when the package is absent, which is the only path that
			// returns false.
			pm.getApplicationInfo(lineAppPackage, PackageManager.GET_META_DATA);
			line_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			// line Not Installed
			line_installed = false;
		}
		return line_installed;
	}
	
	public boolean isKakaoLinkAvailable() {
		Uri uri = Uri.parse(kakaoLinkUrl);
		Intent Kakaointent = new Intent(Intent.ACTION_SEND, uri);
		List<ResolveInfo> list = everytown.getContext().getPackageManager().queryIntentActivities(Kakaointent, PackageManager.MATCH_DEFAULT_ONLY);
		
		boolean isKakaotalk = false;
		// True when at least one activity resolves an ACTION_SEND for the kakaoLinkUrl scheme.
		if(list != null && list.size() > 0) {
			isKakaotalk = true;
		}
        return isKakaotalk;
	}
	
}

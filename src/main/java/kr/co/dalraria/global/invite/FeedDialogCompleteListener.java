/*
 * Maps the outcome of the feed web dialog to an invite result. Every path first drops
 * InviteManager.feedDialog, then reports success only when no error came back and the values carry
 * a post id.
 */
package kr.co.dalraria.global.invite;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog.OnCompleteListener;

class FeedDialogCompleteListener implements OnCompleteListener {
	final FeedPostRunnable feedRunnable;
	
	FeedDialogCompleteListener(FeedPostRunnable feed) {
		feedRunnable = feed;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			// A post id means the story was posted.
			final String postId = values.getString("post_id");
			if (postId != null) {
	            InviteManager.feedDialog = null;
				feedRunnable.manager.notifyInviteResult(true);
			} else {
	            InviteManager.feedDialog = null;
				feedRunnable.manager.notifyInviteResult(false);
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			// Dialog was cancelled
			InviteManager.feedDialog = null;
			// Cancellation and any other error report false, the same as an error-free close with
			// no post id.
			feedRunnable.manager.notifyInviteResult(false);
		} else {
			// Any other error
			InviteManager.feedDialog = null;
			feedRunnable.manager.notifyInviteResult(false);
		}
	}
}

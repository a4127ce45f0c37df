/*
 * Maps the feed dialog's outcome to a post-image result and clears FacebookManager.dialog in every
 * branch. A returned post_id gives (true, 0). No post_id gives (true, 1). A cancel exception gives
 * (false, 1). Any other error gives (false, 0).
 */
package kr.co.dalraria.global.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

public class FeedDialogListener implements WebDialog.OnCompleteListener {

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				FacebookManager.onPostImageResult(true, 0);
				FacebookManager.dialog = null;
			} else
			// User clicked the Cancel button
			{
				FacebookManager.onPostImageResult(true, 1);
				FacebookManager.dialog = null;
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			// User clicked the "x" button
			FacebookManager.onPostImageResult(false, 1);
			FacebookManager.dialog = null;
		} else {

			// Generic, ex: network error
			FacebookManager.onPostImageResult(false, 0);
			FacebookManager.dialog = null;
		}

	}
}

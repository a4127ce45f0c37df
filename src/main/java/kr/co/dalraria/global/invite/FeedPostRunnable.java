/*
 * Shows the feed posting dialog on the UI thread with the given caption, description, link and
 * picture. If no open session exists, it asks InviteManager to open one instead; that callback
 * chain ends in postFeedDialog, which runs this again with the session open.
 */
package kr.co.dalraria.global.invite;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import kr.co.dalraria.global.everytown.R;
import kr.co.dalraria.global.everytown.everytown;

class FeedPostRunnable implements Runnable {
	final InviteManager manager;
	private final String caption;
	private final String description;
	private final String link;
	private final String picture;
	
	FeedPostRunnable(InviteManager manager, String caption, String description, String link, String picture) {
		this.manager = manager;
		this.caption = caption;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}
	
	@Override
	public void run() {
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()){
			String appID =everytown.getActivity().getResources().getString(R.string.app_id);
		    Bundle params = new Bundle();
		    params.putString("app_id", appID);
		    params.putString("caption", caption);
		    params.putString("description", description);
		    params.putString("picture", picture);
			params.putString("link", link);
			
	        // Kept in the static field so InviteManager.dismissFeedDialog can cancel it; the
	        // complete listener clears the field when the dialog ends.
	        InviteManager.feedDialog = new WebDialog.FeedDialogBuilder(everytown.getContext(), Session.getActiveSession(), params).setOnCompleteListener(new FeedDialogCompleteListener(this)).build();
	        InviteManager.feedDialog.show();
	    }else{
			manager.openFacebookSession(caption, description, link, picture);
		}
	}
}

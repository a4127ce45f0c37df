/*
 * Forwards the upload response's error, null on success, to FacebookManager, which turns it into a
 * result.
 */
package kr.co.dalraria.global.facebook;

import com.facebook.Request;
import com.facebook.Response;

public class PublishPhotoCallback implements Request.Callback {

	@Override
	public void onCompleted(Response response) {
		FacebookManager.onPublishImageCompleted(response.getError());

	}
}

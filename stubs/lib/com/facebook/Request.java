/*
 * Stand-in for the Facebook SDK 3.x Request (the Graph API is not rebuilt). Requests answer on the
 * main looper from the session: "me" gives the session's user with the asked fields (others, such as
 * friends or picture, as empty lists), a "me/photos" post gives an id made from what was posted. A session
 * that is not open gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.facebook.model.GraphUser;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
			}
		});
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	public static void executeBatchAsync(Request... requests) {
		Handler handler = new Handler(Looper.getMainLooper());
		for (final Request request : requests) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Response response = request.answer();
					if (request.callback != null) {
						request.callback.onCompleted(response);
					}
				}
			});
		}
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("An open session is needed for " + graphPath));
		}
		String userId = session.getUserId();
		try {
			if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
				return new Response(user(userId, parameters.getString("fields", "id,name")), null);
			}
			if (httpMethod == HttpMethod.POST && "me/photos".equals(graphPath)) {
				byte[] picture = parameters.getByteArray("picture");
				String name = parameters.getString("name", "");
				// The id depends only on the name and the picture bytes, so posting the same photo
				// twice gives the same id, where the Graph API would store a new photo with a new
				// id.
				String photoId = Integer.toString((name.hashCode() * 31 + Arrays.hashCode(picture)) & 0x7fffffff);
				JSONObject photo = new JSONObject();
				photo.put("id", photoId);
				photo.put("post_id", userId + "_" + photoId);
				return new Response(photo, null);
			}
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
		// Only those two paths are answered; any other path or method, which the Graph API would
		// serve, gets this error.
		return new Response(null, new FacebookRequestError("Unknown path " + httpMethod + " " + graphPath));
	}

	private static JSONObject user(String userId, String fields) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", userId);
		for (String field : topLevelFields(fields)) {
			if (field.equals("id")) {
				continue;
			} else if (field.equals("name")) {
				// The name is made from the user id, where the Graph API gives the account's own
				// name.
				user.put("name", "User " + userId);
			} else {
				user.put(field, new JSONObject().put("data", new JSONArray()));
			}
		}
		return user;
	}

	/** The names in a fields list, e.g. "friends.fields(installed,name)" gives "friends". */
	private static List<String> topLevelFields(String fields) {
		List<String> names = new ArrayList<String>();
		int depth = 0;
		StringBuilder name = new StringBuilder();
		boolean inName = true;
		for (char c : (fields + ",").toCharArray()) {
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				if (name.length() > 0) {
					names.add(name.toString().trim());
				}
				name.setLength(0);
				inName = true;
				continue;
			}
			if (c == '.' || c == '(') {
				inName = false;
			}
			if (inName && depth == 0) {
				name.append(c);
			}
		}
		return names;
	}
}

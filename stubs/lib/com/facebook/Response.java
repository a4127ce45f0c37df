/*
 * Stand-in for the Facebook SDK 3.x Response: a Graph object or an error.
 */
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Response {
	private final JSONObject graphObject;
	private final FacebookRequestError error;

	Response(JSONObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	/**
	 * Only GraphUser is asked for; any other type, or no Graph object, gives null.
	 */
	public <T> T getGraphObjectAs(Class<T> type) {
		if (graphObject == null || type != GraphUser.class) {
			return null;
		}
		return type.cast(new GraphUser() {
			@Override
			public JSONObject getInnerJSONObject() {
				return graphObject;
			}

			@Override
			public String getId() {
				return graphObject.optString("id", null);
			}
		});
	}
}

/*
 * Stand-in for the Facebook SDK 3.x model.GraphUser: a user's Graph JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {
	JSONObject getInnerJSONObject();

	String getId();
}

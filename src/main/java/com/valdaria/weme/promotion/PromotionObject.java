/*
 * Wraps a string-keyed map of promotion fields and treats a null map as empty.
 */
package com.valdaria.weme.promotion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PromotionObject {

	private final Map<String, Object> objectMap;

	protected PromotionObject(Map<String, Object> objectMap) {
		this.objectMap = objectMap;
	}

	/**
	 * Returns a new map each call, so changing the result leaves the wrapped map untouched.
	 */
	public Map<String, Object> getMap() {
		return objectMap == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(objectMap);
	}

	public Object getObject(String key) {
		return objectMap == null ? null : objectMap.get(key);
	}

	public List<String> keys() {
		return objectMap == null ? new ArrayList<String>() : new ArrayList<String>(objectMap.keySet());
	}

}

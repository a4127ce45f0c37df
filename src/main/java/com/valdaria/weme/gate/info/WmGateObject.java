/*
 * Base view over one parsed map, shared by every gate section type; getMap and keys return fresh
 * copies, and a null map acts as empty, with getObject then returning null.
 */
package com.valdaria.weme.gate.info;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WmGateObject {

	private final Map<String, Object> objectMap;

	protected WmGateObject(Map<String, Object> map) {
		objectMap = map;
	}

	public Map<String, Object> getMap() {
		return objectMap == null ? new LinkedHashMap<String, Object>()
				: new LinkedHashMap<String, Object>(objectMap);
	}

	public Object getObject(String key) {
		return objectMap == null ? null : objectMap.get(key);
	}

	public List<String> keys() {
		return objectMap == null ? new ArrayList<String>() : new ArrayList<String>(objectMap.keySet());
	}
}

/*
 * Pairs a WmError result with an untyped response object, which may be null;
 * HttpResponseData.toResponseData builds one from a request outcome.
 */
package com.valdaria.weme.common;

import com.valdaria.weme.WmError;

public class ResponseData {

	protected final WmError result;
	protected final Object response;

	public ResponseData(WmError result) {
		this(result, null);
	}
	
	public ResponseData(WmError result, Object response) {
		this.result = result;
		this.response = response;
	}
	
	public Object getResponse() {
		return response;
	}
	
	public WmError getResult() {
		return result;
	}
	
	@Override
	public String toString() {
		return result.toString() + " : " + response;
	}
	
}

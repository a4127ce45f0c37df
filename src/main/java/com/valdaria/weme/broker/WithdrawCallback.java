/*
 * Relays the result of WmCore.withdraw to the broker. onWithdraw builds a reply from the error
 * alone for the stored uri and reqeustId and passes it to the broker callback.
 */
package com.valdaria.weme.broker;

import com.valdaria.weme.WmCore.WmWithdrawCallback;
import com.valdaria.weme.WmError;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;

class WithdrawCallback implements WmWithdrawCallback {

	final WithdrawHandler outer;
	final WmInterfaceBrokerCallback callback;
	final String uri;
	final String reqeustId;

	WithdrawCallback(WithdrawHandler outer, WmInterfaceBrokerCallback callback, String uri, String reqeustId) {
		this.outer = outer;
		this.callback = callback;
		this.uri = uri;
		this.reqeustId = reqeustId;
	}

	@Override
	public void onWithdraw(WmError error) {
		callback.onResponse(InterfaceBrokerUtil.makeResponseJSONString(uri, reqeustId, error));
	}
}

/*
 * Async broker handler that runs WmCore.withdraw and replies through WithdrawCallback, or posts a
 * not-initialized error when there is no instance.
 */
package com.valdaria.weme.broker;

import android.app.Activity;

import com.valdaria.weme.WmCore;
import com.valdaria.weme.broker.WmInterfaceBroker.WmInterfaceBrokerCallback;
import com.valdaria.weme.common.UiThreadManager;

import java.util.Map;

final class WithdrawHandler implements WmInterfaceBrokerRegistry.WmInterfaceBrokerAsyncHandler {

	@Override
	public void handle(Activity activity, final String uri, final String reqeustId, final Map<String, Object> paramMap, final WmInterfaceBrokerCallback callback) {
		// The instance is fetched once and reused, so the null check and the withdraw call act on
		// the same object.
		final WmCore wmCore = WmCore.getInstance();

		if (wmCore != null) {
			wmCore.withdraw(new WithdrawCallback(this, callback, uri, reqeustId));
		} else {
			// The not-initialized reply goes through UiThreadManager.runOnUiThread rather than
			// being sent inside handle.
			UiThreadManager.runOnUiThread(new WithdrawNotInitializedTask(this, callback, uri, reqeustId));
		}
	}
}

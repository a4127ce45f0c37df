/*
 * Runnable that LoginHandler posts through UiThreadManager.runOnUiThread when WmCore.getInstance()
 * is null; it sends the not-initialized error for the stored uri and requestId.
 */
package com.valdaria.weme.broker;

class LoginNotInitializedTask implements Runnable {
    final LoginHandler outer;
    final WmInterfaceBroker.WmInterfaceBrokerCallback callback;
    final String requestId;
    final String uri;

    LoginNotInitializedTask(LoginHandler outer, WmInterfaceBroker.WmInterfaceBrokerCallback callback, String uri, String requestId) {
        this.outer = outer;
        this.callback = callback;
        this.uri = uri;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.callback.onResponse(InterfaceBrokerUtil.getNotInitializedSDKError(this.uri, this.requestId));
    }
}

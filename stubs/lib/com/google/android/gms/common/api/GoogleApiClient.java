/*
 * Stand-in for Google Play services' GoogleApiClient (sign-in is not rebuilt): connecting
 * succeeds at once, as if the user agreed.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	public static final class Builder {
		public Builder(Context context) {
		}

		/** Every API is served by the same stand-in client. */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}

	private boolean connected;

	private GoogleApiClient() {
	}

	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}

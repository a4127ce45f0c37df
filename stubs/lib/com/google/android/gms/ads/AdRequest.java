/*
 * Stand-in for Google Mobile Ads' AdRequest (ads are not rebuilt): an empty request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	private AdRequest() {
	}
}

/*
 * Stand-in for the AdRequest of Google's ad service, which no package registry here serves.
 * A request carries nothing; AdView.loadAd only logs it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

/*
 * Stand-in for the AdView of Google's ad service, which no package registry here serves.
 * It shows no ad: loadAd only logs the request under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "loadAd " + request);
	}
}

/*
 * Stand-in for the ad SDK's banner view: the ad service is not rebuilt here and has no network,
 * so this view shows nothing and loadAd fetches nothing. Only what the app and its layout use.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

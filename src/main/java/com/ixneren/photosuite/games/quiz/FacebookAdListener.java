/*
 * Ad callback that acts only on load errors, logging the message and hiding the ad placeholder;
 * the other callbacks do nothing.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ixneren.common.android.Logger;

class FacebookAdListener implements AdListener {
	final QuizActivity activity;

	FacebookAdListener(QuizActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Logger.warn(QuizActivity.TAG, "Error loading FB ad: " + adError.getErrorMessage());
		// GONE rather than INVISIBLE, so the empty slot gives its space back to the layout.
		activity.adPlaceholder.setVisibility(View.GONE);
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}

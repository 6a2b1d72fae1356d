/*
 * Receives the result of a Facebook SDK deferred app link fetch, marks the owner's deep link as
 * consumed, then passes the target URI string to the owner or logs why there was none.
 */
package com.ixneren.photosuite.games.quiz;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.ixneren.common.android.Logger;

class DeferredLinkHandler implements AppLinkData.CompletionHandler {
	final QuizDeepLinkHandler owner;

	DeferredLinkHandler(QuizDeepLinkHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onDeferredAppLinkDataFetched(final AppLinkData appLinkData) {
		// Marked before any null check, so a fetch that returns nothing still counts as consumed.
		owner.markDeepLinkConsumed();

		if (appLinkData != null) {
			Uri targetUrl = appLinkData.getTargetUri();
			if (targetUrl != null) {
				String deepLink = targetUrl.toString();
				Logger.info(QuizDeepLinkHandler.TAG, "Deferred App Link Target URL: " + deepLink);
				owner.handleDeepLink(deepLink);

			} else {
				Logger.warn(QuizDeepLinkHandler.TAG, "Deferred App Link has no Target URI: " + appLinkData);
			}

		} else {
			Logger.warn(QuizDeepLinkHandler.TAG, "Deferred App Link Data is Fetched and is null");
		}
	}
}

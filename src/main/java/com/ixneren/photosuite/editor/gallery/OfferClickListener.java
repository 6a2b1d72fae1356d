/*
 * Handles a tap on an app-promotion tile by logging the click and passing the tile's offer to the
 * given ProgressListener. That listener decides what happens next; OfferUrlHandler, for one, opens
 * the offer's click URL.
 */
package com.ixneren.photosuite.editor.gallery;

import android.view.View;

import com.ixneren.ads.lib.Offer;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.AnalyticsFactory;

final class OfferClickListener implements View.OnClickListener {
    final ProgressListener listener;
    final Offer offer;

    OfferClickListener(ProgressListener seenUrlHandler, Offer offer) {
      this.listener = seenUrlHandler;
      this.offer = offer;
    }

    @Override
    public void onClick(View v) {
      AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[] { "AppPromotion" });
      listener.onResult(offer);
    }
  }

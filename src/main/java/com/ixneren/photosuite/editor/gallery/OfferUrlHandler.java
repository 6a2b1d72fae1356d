/*
 * Receives a chosen offer and opens its click URL through the owner's activity, acting as the
 * target that OfferClickListener forwards to.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.ads.lib.Offer;
import com.ixneren.common.ProgressListener;

class OfferUrlHandler implements ProgressListener<Offer> {
  final PhotoSectionBuilder owner;

  OfferUrlHandler(PhotoSectionBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Offer item) {
    owner.activity.openUrl(item.getClickUrl());
  }
}

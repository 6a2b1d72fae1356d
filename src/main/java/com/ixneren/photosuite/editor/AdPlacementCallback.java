/*
 * Decides whether a promo tile can fill a gallery grid cell, and which promo package to offer.
 * canShowAdAt builds a key from the package's promo tag and asks DocListPromo for an image item.
 * If one is found, it puts the item in the row and makes a click on it open the document with that
 * key. pickPromoPackage picks a candidate at random unless remote ads are enabled.
 */
package com.ixneren.photosuite.editor;

import app.startup.AppSettings;
import com.ixneren.common.android.gallerygrid.GalleryRow;
import com.ixneren.photosuite.ads.DocListPromo;

import java.util.List;
import java.util.Random;

class AdPlacementCallback implements DocListPromo.PromoSelector {
    final GalleryFragment editor;

    AdPlacementCallback(GalleryFragment editor) {
        this.editor = editor;
    }

    @Override
    public boolean canShowAdAt(String packageName, GalleryRow row, int column) {
        String promoTag = DocListPromo.getPromoTag(packageName);
        // For the two pro tags the package name completes the key; for every other tag the first
        // document id does, so documentIds must be non-empty on that path.
        String filler = promoTag.equals("_OTHER-PRO_") || promoTag.equals("_SM-PRO_") ? packageName : editor.documentIds.get(0);
        String key = promoTag + filler;
        // Whether the key is already among the selected ids is passed to findOfferImage along with
        // the thumbnail cache.
        boolean offerIsThere = editor.selectedIds.contains(key);
        GalleryRow.SelectableImageItem item = DocListPromo.findOfferImage(editor.getThumbnailCache(), packageName, offerIsThere);
        // With no image the cell is left untouched and the caller is told false.
        if(item == null) {
            return false;
        }
        item.setOnClickListener(new PhotoClickListener(this, key));
        row.setItem(column, item);
        return true;
    }

    @Override
    public String pickPromoPackage(List<String> packageNames) {
        if (AppSettings.getInstance(editor.getContext()).isHasRemoteAds()) {
            // Null means no local pick is made while remote ads are on.
            return null;
        }
        // A fresh Random is made per call; an empty list makes nextInt throw
        // IllegalArgumentException.
        return packageNames.get(new Random().nextInt(packageNames.size()));
    }
}

/*
 * Answers DocListPromo.PromoSelector queries with fixed results: pickPromoPackage always returns
 * null and canShowAdAt always returns false, whatever list, layout, row or index it gets.
 */
package com.ixneren.photosuite.ads;

import com.ixneren.common.android.gallerygrid.GalleryRow;

import java.util.List;

class DefaultPromoSelector implements DocListPromo.PromoSelector {
    final DocListPromo owner;

    DefaultPromoSelector(DocListPromo docListPromo) {
        owner = docListPromo;
    }

    @Override
    public String pickPromoPackage(List<String> items) {
        return null;
    }

    @Override
    public boolean canShowAdAt(String layout, GalleryRow row, int idx) {
        return false;
    }
}

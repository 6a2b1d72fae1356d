/*
 * Load callback for DocListPromo ads on the gallery; onAdLoaded is empty, so a finished load
 * changes nothing in the gallery.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.photosuite.ads.DocListPromo;

class EditorAdListener implements DocListPromo.AdLoadedListener {
    final GalleryFragment editor;

    EditorAdListener(GalleryFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onAdLoaded() {
    }
}

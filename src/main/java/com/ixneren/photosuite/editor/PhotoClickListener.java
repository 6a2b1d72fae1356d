/*
 * Click handler for a promo tile that opens a document in the gallery using the key from
 * AdPlacementCallback, which is the promo tag followed by the filler.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final AdPlacementCallback owner;
    final String key;

    PhotoClickListener(AdPlacementCallback owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        owner.editor.openDocument(key);
    }
}

/*
 * One-shot layout listener on the gallery grid: at the first global layout it unregisters itself
 * and then refreshes the gallery, so the refresh runs once after the grid has been laid out.
 */
package com.ixneren.photosuite.editor;

import android.view.ViewTreeObserver;

class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GalleryFragment editor;

    EditorLayoutListener(GalleryFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onGlobalLayout() {
        editor.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        editor.updateGallery();
    }
}

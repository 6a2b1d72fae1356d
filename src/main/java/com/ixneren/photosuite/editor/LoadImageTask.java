/*
 * Runnable that has the gallery fragment's main activity open the document at the stored path,
 * with the stored ImageView passed as its thumbnail; the thread it runs on is set by whatever code
 * posts it.
 */
package com.ixneren.photosuite.editor;

import android.widget.ImageView;

class LoadImageTask implements Runnable {
    final GalleryFragment editor;
    final String path;
    final ImageView view;

    LoadImageTask(GalleryFragment editor, String path, ImageView view) {
        this.editor = editor;
        this.path = path;
        this.view = view;
    }

    @Override
    public void run() {
        editor.getMainActivity().openDocumentWithThumbnail(path, view);
    }
}

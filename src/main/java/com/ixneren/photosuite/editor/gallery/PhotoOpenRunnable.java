/*
 * Deferred demo photo open: run reads the listener's urls and index when it fires and asks the
 * same builder to open that document.
 */
package com.ixneren.photosuite.editor.gallery;

class PhotoOpenRunnable implements Runnable {
    final DemoPhotoClickListener source;

    PhotoOpenRunnable(DemoPhotoClickListener l) {
        source = l;
    }

    @Override
    public void run() {
        source.owner.openDocument(source.urls[source.index]);
    }
}

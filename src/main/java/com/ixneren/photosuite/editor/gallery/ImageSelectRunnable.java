/*
 * The deferred half of the photo tap: it opens a document from the listener's image path through
 * the owner activity.
 */
package com.ixneren.photosuite.editor.gallery;

class ImageSelectRunnable implements Runnable {
  final ImageClickListener owner;

  ImageSelectRunnable(ImageClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.activity.openDocumentFromPath(owner.image.getPath());
  }
}

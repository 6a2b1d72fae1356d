/*
 * The deferred half of the source tap: it opens the photo picker for the listener's source item
 * through the owner.
 */
package com.ixneren.photosuite.editor.gallery;

class SourceSelectRunnable implements Runnable {
  final MoreSourcesClickListener owner;

  SourceSelectRunnable(MoreSourcesClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.openPhotoPicker(owner.source.getItem());
  }
}

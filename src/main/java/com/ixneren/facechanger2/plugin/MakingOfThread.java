package com.ixneren.facechanger2.plugin;

import com.ixneren.photosuite.editor.DocumentStorage;

/**
 * Deletes the making-of variants of the current document in the background.
 */
class MakingOfThread extends Thread {
  final ReplayPlugin plugin;

  MakingOfThread(final ReplayPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void run(){
    // Runs off the UI thread; it is started right after a direction switch reloads the movie.
    DocumentStorage.deleteVariants(plugin.getContext(), "TheMakingOf_", plugin.getHost().getDocumentId());
  }
}

/*
 * Applies the title typed in the dialog: the trimmed text becomes the plugin's movieTitle, or null
 * when it equals the default title, so the document then stores no title and loadMovieTitle falls
 * back to the default. The document is written and the image refreshed only when the title
 * changed, compared null-safely; the movie is rebuilt and restarted either way.
 */
package com.ixneren.facechanger2.plugin;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixneren.common.StringUtils;
import com.ixneren.photosuite.editor.model.Document;

/**
 * After entering title
 */
class TitleInputListener implements DialogInterface.OnClickListener {
  final ReplayPlugin plugin;
  final EditText titleInput;

  TitleInputListener(final ReplayPlugin plugin, final EditText titleInput){
    this.plugin = plugin;
    this.titleInput = titleInput;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    String newTitle = titleInput.getText().toString().trim();
    plugin.movieTitle = newTitle.trim();
    if (plugin.movieTitle.equals(plugin.defaultTitle)) {
      plugin.movieTitle = null;
    }

    Document doc = plugin.getHost().getDocument();
    if (!StringUtils.equalsNullSafe(plugin.movieTitle, doc.getMovieTitle())) {
      doc.setMovieTitle(plugin.movieTitle);
      plugin.getHost().refreshImage();
    }

    plugin.loadMovie();
    plugin.player.startPlayback(200);
  }
}

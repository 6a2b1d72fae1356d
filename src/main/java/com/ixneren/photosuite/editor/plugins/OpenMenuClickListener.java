/*
 * Opens TextToolPlugin's color picker when the view is clicked, without changing any state itself.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {

  final TextToolPlugin editor;

  OpenMenuClickListener(TextToolPlugin editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    editor.showColorPicker();
  }
}

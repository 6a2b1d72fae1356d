/*
 * When clicked, sets TextToolPlugin's mode to 3, refreshes the toolbar state, and then opens the
 * font menu.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ModeSetClickListener implements View.OnClickListener {

  final TextToolPlugin editor;

  ModeSetClickListener(TextToolPlugin editorPlugin) {
    this.editor = editorPlugin;
  }

  @Override
  public void onClick(View v) {
    editor.currentMode = 3;
    editor.updateToolbarState();
    editor.showFontMenu();
  }
}

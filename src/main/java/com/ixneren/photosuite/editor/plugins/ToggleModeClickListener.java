/*
 * Switches TextToolPlugin between mode 5 and mode 0 on each click and refreshes its toolbar state.
 * When it enters mode 5 and the text spec's bubble id is 0, it also opens the text picker.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener {

  final TextToolPlugin editor;

  ToggleModeClickListener(TextToolPlugin editorPlugin) {
    this.editor = editorPlugin;
  }

  @Override
  public void onClick(View v) {
    if (editor.currentMode != 5) {
      editor.currentMode = 5;
    } else {
      editor.currentMode = 0;
    }
    editor.updateToolbarState();

    if (editor.currentMode == 5 && editor.textSpec.getBubbleId() == 0) {
      editor.showTextPicker();
    }
  }
}

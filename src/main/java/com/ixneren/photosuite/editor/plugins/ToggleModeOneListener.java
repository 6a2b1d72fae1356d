/*
 * Toggles the text tool's mode: a click sets 1, or sets 0 again if the mode already was 1, then
 * refreshes the toolbar state.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToggleModeOneListener implements View.OnClickListener {
    final TextToolPlugin tool;

    ToggleModeOneListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        if (tool.currentMode != 1) {
            tool.currentMode = 1;
        } else {
            tool.currentMode = 0;
        }
        tool.updateToolbarState();
    }
}

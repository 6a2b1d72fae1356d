/*
 * Toggles the text tool's mode: a click sets 2, or sets 0 again if the mode already was 2, then
 * refreshes the toolbar state.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToggleModeTwoListener implements View.OnClickListener {
    final TextToolPlugin tool;

    ToggleModeTwoListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        if (tool.currentMode != 2) {
            tool.currentMode = 2;
        } else {
            tool.currentMode = 0;
        }
        tool.updateToolbarState();
    }
}

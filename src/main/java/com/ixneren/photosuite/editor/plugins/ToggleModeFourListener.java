/*
 * Toggles the text tool's mode: a click sets 4, or sets 0 again if the mode already was 4, then
 * refreshes the toolbar state.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToggleModeFourListener implements View.OnClickListener {
    final TextToolPlugin tool;

    ToggleModeFourListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        if (tool.currentMode != 4) {
            tool.currentMode = 4;
        } else {
            tool.currentMode = 0;
        }
        tool.updateToolbarState();
    }
}

/*
 * Asks the text tool's host to update its UI when the attached view is clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final TextToolPlugin tool;

    ToolbarClickListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        tool.getHost().updateUi();
    }
}

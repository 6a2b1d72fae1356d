/*
 * Reopens the text tool's text input dialog when the attached view is clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TextToolPlugin tool;

    RefreshClickListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        tool.showTextInputDialog();
    }
}

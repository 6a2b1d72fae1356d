/*
 * Applies the font at the clicked list position to the text tool; the position becomes the font
 * index, and the two style buttons given at construction are passed along unchanged.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final TextToolPlugin tool;
    final ImageButton primaryButton;
    final ImageButton secondaryButton;

    ItemClickListener(TextToolPlugin tool, ImageButton primaryButton, ImageButton secondaryButton) {
        this.tool = tool;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        tool.applyFontStyle(i, primaryButton, secondaryButton);
    }
}

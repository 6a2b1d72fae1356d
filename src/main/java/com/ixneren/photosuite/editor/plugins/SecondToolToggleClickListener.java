/*
 * Flips the clicked style button's selected state, then reapplies the current font index with both
 * style buttons, so the font is rebuilt after the toggle has changed.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;
import android.widget.ImageButton;

class SecondToolToggleClickListener implements View.OnClickListener {
    final TextToolPlugin tool;
    final ImageButton primaryButton;
    final ImageButton secondaryButton;

    SecondToolToggleClickListener(TextToolPlugin tool, ImageButton primaryButton, ImageButton secondaryButton) {
        this.tool = tool;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        tool.applyFontStyle(tool.selectedFontIndex, primaryButton, secondaryButton);
    }
}

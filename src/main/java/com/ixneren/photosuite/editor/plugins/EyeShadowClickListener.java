/*
 * Selects the eye shadow tool, refreshes the host image with the new tool already set, updates the
 * tool buttons and shows the stored eye shadow color.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class EyeShadowClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    EyeShadowClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.currentTool = MakeupPlugin.MakeupTool.EYE_SHADOW;
        owner.refreshHostImage();
        owner.updateToolButtons();
        owner.colorPicker.setColor(owner.eyeShadowColor);
    }
}

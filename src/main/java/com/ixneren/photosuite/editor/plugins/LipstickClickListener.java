/*
 * Selects the lipstick tool, refreshes the host image with the new tool already set, updates the
 * tool buttons and shows the stored lipstick color.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class LipstickClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    LipstickClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.currentTool = MakeupPlugin.MakeupTool.LIPSTICK;
        owner.refreshHostImage();
        owner.updateToolButtons();
        owner.colorPicker.setColor(owner.lipstickColor);
    }
}

/*
 * Selects the powder tool, refreshes the host image with the new tool already set, updates the
 * tool buttons and shows the stored powder color.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class PowderClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    PowderClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.currentTool = MakeupPlugin.MakeupTool.POWDER;
        owner.refreshHostImage();
        owner.updateToolButtons();
        owner.colorPicker.setColor(owner.powderColor);
    }
}

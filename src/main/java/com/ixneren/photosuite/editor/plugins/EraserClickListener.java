/*
 * Switches the makeup tool to the eraser, refreshing the host image before the switch and then
 * updating the tool buttons.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class EraserClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    EraserClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.refreshHostImage();
        owner.currentTool = MakeupPlugin.MakeupTool.ERASER;
        owner.updateToolButtons();
    }
}

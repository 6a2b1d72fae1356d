/*
 * Switches the makeup tool to move, refreshing the host image before the switch, then updating the
 * tool buttons; no color is shown.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class MoveClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    MoveClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.refreshHostImage();
        owner.currentTool = MakeupPlugin.MakeupTool.MOVE;
        owner.updateToolButtons();
    }
}

/*
 * Applies the selected makeup color on click, but only while lipstick, powder or eye shadow is the
 * current tool; with any other tool, such as move or eraser, the click does nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ApplyColorClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    ApplyColorClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentTool == MakeupPlugin.MakeupTool.LIPSTICK || owner.currentTool == MakeupPlugin.MakeupTool.POWDER || owner.currentTool == MakeupPlugin.MakeupTool.EYE_SHADOW) {
            owner.applyColor();
        }
    }
}

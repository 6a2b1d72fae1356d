/*
 * Refreshes the host image from the makeup tool, then opens the palette dialog for choosing a new
 * color.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final MakeupPlugin owner;

    ClearClickListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.refreshHostImage();
        owner.showPaletteDialog();
    }
}

/*
 * On tap, advances the editor's face permutation, then restarts the swap preview and redraws the
 * host so the new arrangement shows.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final FaceSwapPlugin editor;

    ApplyClickListener(FaceSwapPlugin editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.advancePermutation();
        editor.startSwapPreview();
        editor.invalidateHost();
    }
}

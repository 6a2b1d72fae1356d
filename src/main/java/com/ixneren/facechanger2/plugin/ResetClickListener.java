/*
 * On tap, resets the editor's face permutation, then restarts the swap preview and redraws the
 * host so the reset shows at once.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final FaceSwapPlugin editor;

    ResetClickListener(FaceSwapPlugin editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.resetPermutation();
        editor.startSwapPreview();
        editor.invalidateHost();
    }
}

/*
 * Clears the makeup tool's reference to the palette dialog once it is dismissed, so a null field
 * means no palette dialog is held.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class ColorEditorDismissListener implements DialogInterface.OnDismissListener {
    final MakeupPlugin owner;

    ColorEditorDismissListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.paletteDialog = null;
    }
}

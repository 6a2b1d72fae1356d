/*
 * Clears the makeup tool's reference to the color dialog once it is dismissed, so a null field
 * means no color dialog is held.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class ColorDialogDismissListener implements DialogInterface.OnDismissListener {
    final MakeupPlugin owner;

    ColorDialogDismissListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.colorDialog = null;
    }
}

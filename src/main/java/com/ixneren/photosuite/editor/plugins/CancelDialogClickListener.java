/*
 * Dialog button handler that cancels the clicked dialog, so the dialog's cancel handling runs
 * before it closes, rather than a plain dismiss.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final TextToolPlugin tool;

    CancelDialogClickListener(TextToolPlugin tool) {
        this.tool = tool;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

/**
 * Negative-button handler for the share-with-Ixneren dialog. It only closes the dialog.
 */
class NoThanksClickListener implements DialogInterface.OnClickListener {
    final IxnerenShareHandler owner;

    NoThanksClickListener(IxnerenShareHandler handler) {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int c) {
        dialog.dismiss();
    }
}

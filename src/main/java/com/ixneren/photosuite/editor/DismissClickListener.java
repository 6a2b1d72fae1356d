/*
 * Dialog button handler that dismisses the held promo dialog, whichever button was pressed,
 * ignoring the dialog interface and button index it receives.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity.GamesPromoDialog dialog;

    DismissClickListener(MainActivity.GamesPromoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}

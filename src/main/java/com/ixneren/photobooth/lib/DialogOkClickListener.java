/*
 * Dialog button handler that restarts the template list load on the owning task's activity,
 * ignoring which dialog or button fired.
 */
package com.ixneren.photobooth.lib;

import android.content.DialogInterface;

class DialogOkClickListener implements DialogInterface.OnClickListener {
    final PhotoboothActivity.TemplateLoadTask owner;

    DialogOkClickListener(PhotoboothActivity.TemplateLoadTask templateLoadTask) {
        this.owner = templateLoadTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.startTemplateListLoad();
    }
}

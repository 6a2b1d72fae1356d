/*
 * Dialog button handler that closes the template-loading task's activity, whatever dialog or
 * button index triggered it.
 */
package com.ixneren.photobooth.lib;

import android.content.DialogInterface;

class DialogFinishClickListener implements DialogInterface.OnClickListener {
    final PhotoboothActivity.TemplateLoadTask owner;

    DialogFinishClickListener(PhotoboothActivity.TemplateLoadTask templateLoadTask) {
        this.owner = templateLoadTask;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.finish();
    }
}

/*
 * Runnable that makes the owning task's activity select position 1, the first templateItems entry
 * under TemplateClickListener's numbering.
 */
package com.ixneren.photobooth.lib;

class ShowTemplateRunnable implements Runnable {
    final PhotoboothActivity.TemplateLoadTask owner;

    ShowTemplateRunnable(PhotoboothActivity.TemplateLoadTask templateLoadTask) {
        this.owner = templateLoadTask;
    }

    public void run() {
        this.owner.activity.selectTemplate(1);
    }
}

/*
 * When posted, runs the editor's entrance animation, reaching the editor through the detection
 * task that owns it.
 */
package com.ixneren.facechanger2.plugin;

class RefreshRunnable implements Runnable {
    final FaceDetectionTask task;

    RefreshRunnable(FaceDetectionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.editor.animateEntrance();
    }
}

/*
 * Finishes a successful image load. Unless editorView.loadingTask is null, it starts loading the
 * before image from the listener's path and then resets the view.
 */
package com.ixneren.photosuite.editor;

class LoadSuccessRunnable implements Runnable {

    final ImageLoadListener listener;

    LoadSuccessRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.editorView.loadingTask == null) {
            return;
        }
        listener.editorView.loadBeforeImage(listener.path);
        listener.editorView.reset();
    }
}

/*
 * Requests a redraw of the editor view and only then marks the view ready.
 */
package com.ixneren.photosuite.editor;

class ViewRefreshRunnable implements Runnable {
    final EditorView view;

    ViewRefreshRunnable(EditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidateView();
        view.ready = true;
    }
}

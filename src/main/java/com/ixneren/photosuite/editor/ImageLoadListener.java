/*
 * Receives BitmapLoader's load callbacks and reposts each one onto editorView.handler.
 * LoadSuccessRunnable and LoadErrorRunnable therefore run on that handler's thread rather than the
 * caller's.
 */
package com.ixneren.photosuite.editor;

class ImageLoadListener implements BitmapLoader.LoadCallback {

    final EditorView editorView;
    final String path;

    ImageLoadListener(EditorView editorView, String path) {
        this.editorView = editorView;
        this.path = path;
    }

    @Override
    public void onLoaded() {

        editorView.handler.post(new LoadSuccessRunnable(this));
    }

    @Override
    public void onError(final Throwable error) {
        editorView.handler.post(new LoadErrorRunnable(this, error));
    }
}

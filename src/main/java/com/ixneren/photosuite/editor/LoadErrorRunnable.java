/*
 * Handles a failed image load on the editor's handler. It does nothing if editorView.loadingTask
 * is already null; otherwise it resets the view, closes the editor without the gallery animation,
 * shows an error toast and logs the error.
 */
package com.ixneren.photosuite.editor;

import android.widget.Toast;

import com.ixneren.common.android.LogRegistry;

import app.photosuite.core.R;

class LoadErrorRunnable implements Runnable {

    final ImageLoadListener listener;
    final Throwable error;

    LoadErrorRunnable(ImageLoadListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (listener.editorView.loadingTask == null) {
            return;
        }
        listener.editorView.reset();
        listener.editorView.getActivity().closeEditorAnimated(false, 0, false);

        Toast.makeText(listener.editorView.getContext(), R.string.editor_error_opening_document, Toast.LENGTH_LONG).show();
        LogRegistry.getLogger().logException(error);
    }
}

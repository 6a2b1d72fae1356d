/*
 * Opens the plugin at a fixed index when its view is clicked.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    private final int position;
    private final EditorFragment host;

    PageClickListener(EditorFragment host, int position) {
        this.host = host;
        // The index is bound when the listener is created and is not read again from the view.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.openPlugin(position);
    }
}

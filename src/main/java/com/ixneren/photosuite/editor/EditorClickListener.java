/*
 * Refreshes the host's UI on every click.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
    private final EditorFragment host;

    EditorClickListener(EditorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.updateUi();
    }
}

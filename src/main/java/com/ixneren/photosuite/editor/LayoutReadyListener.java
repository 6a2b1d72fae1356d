/*
 * Runs the host's padding layout once, after the first global layout pass.
 */
package com.ixneren.photosuite.editor;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EditorFragment host;

    LayoutReadyListener(EditorFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so later layout passes do not run distributePadding again. It must
        // be registered on the toolbar's observer.
        host.mainToolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        host.distributePadding();
    }
}

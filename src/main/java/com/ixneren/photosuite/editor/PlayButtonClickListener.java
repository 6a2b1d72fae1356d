/*
 * Forwards play-button taps to HelpVideoFragment.togglePlayback with the stored button view, which
 * that method shows or hides.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final HelpVideoFragment fragment;

    final View view;

    PlayButtonClickListener(HelpVideoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onClick(View v) {
        fragment.togglePlayback(view);
    }
}

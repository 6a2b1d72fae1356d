/*
 * Fades the play button back in through HelpVideoFragment.showWithAnimation when the help video
 * plays to its end, so the button is visible again once playback stops.
 */
package com.ixneren.photosuite.editor;

import android.media.MediaPlayer;
import android.view.View;

class HelpVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final HelpVideoFragment fragment;

    final View view;

    HelpVideoCompletionListener(HelpVideoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.showWithAnimation(view);
    }
}

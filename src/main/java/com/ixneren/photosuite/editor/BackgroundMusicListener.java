/*
 * Once a MediaPlayer finishes preparing, switches it to looping so playback restarts at the end
 * instead of stopping.
 */
package com.ixneren.photosuite.editor;

import android.media.MediaPlayer;

class BackgroundMusicListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;

    BackgroundMusicListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}

/*
 * When the media player is prepared, sets it to loop and then starts the controller's video view.
 */
package com.ixneren.photopicker;

import android.media.MediaPlayer;

    class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
  
      final PhotoZoomController host;
      
      SoundPreparedListener(PhotoZoomController host){
        this.host = host;
      }

      @Override
      public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        host.video.start();
      }
    }

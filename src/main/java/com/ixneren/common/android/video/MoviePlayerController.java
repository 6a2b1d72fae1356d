/*
 * Connects a MoviePlayerView's play-state callbacks to a MediaPlayer created from either a raw
 * resource id or a URI. Every callback first releases any existing player. Start and resume then
 * build a fresh player. Resume seeks to the position saved by the last pause or seek, and playback
 * only begins once onSeekComplete fires. A PlaybackListener, if set, hears about start, resume,
 * pause and completion.
 */
package com.ixneren.common.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixneren.common.android.Logger;

/**
 * glues together a MediaPlayer player with the MoviePlayerView UI
 */
public class MoviePlayerController implements MoviePlayerView.OnPlayStateChangeListener, MediaPlayer.OnSeekCompleteListener {
  private static final String TAG = "U";

  private MoviePlayerView view;
  private MediaPlayer player;
  private int resId;
  private Uri uri;
  /**
   * seekPosition is where the next resume seeks to; it is set by onPaused and onSeeked.
   */
  private int lastPosition = 0;
  private int seekPosition = 0;
  
  private PlaybackListener listener;
  
  public MoviePlayerController(MoviePlayerView playerView) {
    resId = 0;
    uri = null;
    this.view = playerView;
    
    playerView.setOnPlayStateChangeListener(this);
  }
  
  /**
   * A resource id takes precedence over a URI. If MediaPlayer.create returns null, or neither
   * source is set, player stays null because releasePlayer already cleared it.
   */
  private void prepare(int position) {
    releasePlayer();
    
    Context context = view.getContext();
    
    MediaPlayer mediaPlayer = null;
    if (resId != 0) {
      mediaPlayer = MediaPlayer.create(context, resId);
    } else if (uri != null) {
      mediaPlayer = MediaPlayer.create(context, uri);
    }
    
    if (mediaPlayer != null) {
      player = mediaPlayer;
      player.setOnSeekCompleteListener(this);
    }
  }
  
  public void setResourceId(int resId) {
    releasePlayer();
    // Clearing the URI keeps the source unambiguous, although prepare would prefer the resource id
    // anyway.
    uri = null;
    this.resId = resId;    
  }

  @Override
  public void onStarted(MoviePlayerView playerView) {
    prepare((int) playerView.getDuration());
    if (player != null) {
      player.start();
    }
    
    if (listener != null) {
      listener.onStarted(this);
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    player.start();
  }
  
  @Override
  public void onResumed(MoviePlayerView playerView) {
    prepare((int) playerView.getDuration());

    if (player != null) {
        // Playback does not start here; onSeekComplete starts it once the seek finishes.
        player.seekTo(seekPosition);
    }

    if (listener != null) {
      listener.onResumed(this);
    }
  }
  
  @Override
  public void onSeeked(MoviePlayerView playerView, int position) {
    releasePlayer();
    // Only records the position and drops the player; playback continues from this position on the
    // next onResumed.
    seekPosition = position;
  }

  @Override
  public void onCompleted(MoviePlayerView playerView) {
    releasePlayer();

    if (listener != null) {
      listener.onCompleted(this);
    }
  }

  public interface PlaybackListener {
    public void onCompleted(MoviePlayerController controller);
    public void onStarted(MoviePlayerController controller);
    public void onPaused(MoviePlayerController controller);
    public void onResumed(MoviePlayerController controller);
  }
  
  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }
  
  /**
   * Errors from stop or release are logged and swallowed. The field is nulled either way, so the
   * next prepare creates a fresh player.
   */
  private void releasePlayer() {
    if (player != null) {
      try {
        player.stop();
        player.release();
      } catch (Throwable t) {
        Logger.error(TAG, "failed: ", t);
      }
      player = null;
    }
  }

  @Override
  public void onPaused(MoviePlayerView playerView, int position) {
    releasePlayer();
    seekPosition = position;
    
    if (listener != null) {
      listener.onPaused(this);
    }
  }
}

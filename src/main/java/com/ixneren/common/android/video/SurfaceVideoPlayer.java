/*
 * Plays the first video track of a file through MediaCodec onto a Surface, using a worker thread
 * that is driven by commands the caller posts. prepare reads the track format (size, duration
 * divided by the speed factor, rotation) and starts PlaybackThread. That thread creates a decoder,
 * feeds it samples from MediaExtractor and renders each decoded frame at its presentation time,
 * measured on the injected FrameSource clock. start, pause, stop and seeks post codes into a
 * shared ActionSignal, which the worker reads after each rendered frame or while it blocks when
 * paused or at the end of the stream. The worker pauses on the first decoded frame, so playback
 * advances only after start.
 */
package com.ixneren.common.android.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.ixneren.common.android.DisabledOptions;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.timing.FrameSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A class that allows decoding of videos using the Surface decoding API.
 * 
 * Usage:
 * 1. Create instance
 * 2. set video path
 * 3. set output surface
 * 4. prepare
 * 5. seek to start time
 *
 */
@TargetApi(17)
public class SurfaceVideoPlayer {
  public static final boolean DEBUG = DisabledOptions.isEnabled();
  
  /**
   * Static, so with DEBUG on each new instance overwrites the tag that every instance logs with.
   */
  public static String TAG = "SurfaceVideoPlayer";
  
  // Pending command for the playback thread: 0 none, 1 start, 2 stop, 3 seek, 4 pause
  private static class ActionSignal {
    private int action = 0;
    
    public synchronized void clear() {
      // post(0) never calls notifyAll, so clear only discards a pending command.
      post(0);
    }

    /**
     * Non-blocking read-and-reset; returns 0 when nothing is pending.
     */
    public synchronized int consume() {
      int res = action;
      action = 0;

      return res;
    }
    
    /**
     * Reads the field without taking the monitor; it is polled inside the frame-sync wait loop.
     */
    boolean hasAction() {
      return action != 0;
    }
    
    int awaitAction() {
      synchronized (this) {
        // Loops on wait to absorb spurious wakeups, and interrupts are swallowed, so this returns
        // only after a nonzero code is posted.
        while (action == 0) {
          try {
            wait();
          } catch (InterruptedException ignored) {
          }
        }
        int res = action; 
        action = 0;
        
        return res;
      }
    }
    
    public synchronized void post(int action) {
      // A repeated code leaves a single pending command, and a different code replaces an
      // unconsumed one: a pause posted before the worker takes a pending start overwrites that
      // start.
      if (this.action != action) {
        this.action = action;
        if (action != 0) {
          this.notifyAll();
        }
      }
    }
  }

  abstract interface FrameSyncChecker {
    /**
     * Waits up to timeoutMs milliseconds till the device indicates that a new frame is displayed
     * @param timeoutMs the maximum time to wait 
     * @return true if frame is available, false if timed out
     */
    public boolean awaitFrame(int timeoutMs);
  }
  
  abstract interface SeekCompleteListener {
    void onSeekComplete(SurfaceVideoPlayer player);
  }
  
  abstract interface PlaybackListener {
    void onPlaybackEnded(SurfaceVideoPlayer player);
    
    void onError(Exception e);
  }
  
  private PlaybackListener playerListener = null;
  private SeekCompleteListener seekListener = null;
  private FrameSyncChecker frameSyncChecker = null;
  
  /**
   * Written by the worker when a frame is rendered and read from other threads. It is already
   * divided by playbackSpeed.
   */
  private volatile long currentTimeUs;
  private Surface outputSurface;
  private boolean prepared = false;
  private int rotationDegrees = 0;  
  /**
   * Track duration divided by the speed factor: 10 s at speed 2.0 is stored as 5 s.
   */
  private long durationUs;
  private float playbackSpeed = 1.0f;
  private boolean finished = false;
  
  private int videoTrackIndex;
  private String filePath;
  private MediaExtractor extractor = null;
  private int videoWidth;  
  private int videoHeight;
  private PlaybackThread playbackThread;
  private ActionSignal actionSignal = new ActionSignal();
  /**
   * True when the rotation came from VideoConfig rather than the file's rotation key and was a
   * quarter turn.
   */
  private boolean rotatedWithoutHeader = false;

  private FrameSource clock;
  
  public SurfaceVideoPlayer(FrameSource clock) {
    this.clock = clock;
    if (DEBUG) {
      TAG = "SurfaceVideoPlayer-" + Integer.toHexString(toString().hashCode());
    }
    
  }
  
  private void checkPrepared() {
    if (!prepared) {
      throw new IllegalArgumentException("Not prepared");
    }
  }
  
  public long getCurrentTimeUs() {
    return currentTimeUs;
  }

  public int getRotationDegrees() {
    checkPrepared();
    return rotationDegrees;
  }

  public boolean isRotatedWithoutHeader() {
    return rotatedWithoutHeader;
  }


  public boolean isFinished() {
    return finished;
  }
  
  public synchronized void start() {
    if (DEBUG) {
      Log.d(TAG, "Request start");
    }

    checkPrepared();
    // Only records the command; the worker applies it the next time it waits in the paused state.
    actionSignal.post(1);
  }

  public synchronized void pause() {
    if (DEBUG) {
      Log.d(TAG, "Request pause");
    }

    checkPrepared();
    // A pause is picked up by the worker after it renders the next frame while playing.
    actionSignal.post(4);
  }
  
  public void prepare() throws IOException {
    if (prepared) {
      throw new IllegalStateException("Already prepared");
    }
    if (filePath == null) {
      throw new IllegalStateException("Did not call setDataSource");
    }

    prepared = true;
    
    // Init extractor
    extractor = new MediaExtractor();
    extractor.setDataSource(filePath);
    videoTrackIndex = selectVideoTrack(extractor);
    if (videoTrackIndex < 0) {
      throw new RuntimeException("No video track found in " + filePath);
    }
    extractor.selectTrack(videoTrackIndex);

    MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
    durationUs = format.getLong(MediaFormat.KEY_DURATION);
    // With speed 2.0, a 10,000,000 us track becomes 5,000,000 us.
    durationUs = (long) (durationUs / playbackSpeed);

    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
      rotationDegrees = format.getInteger(MediaFormat.KEY_ROTATION);
    } else {
      // Without a rotation key, falls back to a per-path value from VideoConfig, and a quarter
      // turn from there is logged as an exception.
      rotationDegrees = VideoConfig.getInstance().getIntValue(filePath);
      if (rotationDegrees == 90 || rotationDegrees == 270 || rotationDegrees == -90 || rotationDegrees == -270) {

        rotatedWithoutHeader = true;
        LogRegistry.getLogger().logException(new IllegalStateException("Naturally rotated video without orientation header"));
      }
    }

    // Quarter turns swap width and height so they describe the displayed frame; 1920x1080 at 90
    // degrees becomes 1080x1920.
    if (rotationDegrees == 90 || rotationDegrees == 270 || rotationDegrees == -90 || rotationDegrees == -270) {
      int temp = videoWidth;
      videoWidth = videoHeight;
      videoHeight = temp;
    }

    if (DEBUG) {
      Log.d(TAG, "File=" + filePath + " speed=" + playbackSpeed);
      Log.d(TAG, "Movie duration=" + durationUs + " size=" + videoWidth + "x" + videoHeight  + " rotate:" + rotationDegrees);
    }

    // Decoder creation happens on the worker, so prepare returns before any frame is decoded. The
    // surface must already be set, because the worker reads it when it configures the decoder.
    playbackThread = new PlaybackThread();
    playbackThread.start();
    // Start decoders and finalize initialization on the worker thread
  }

  public synchronized void stop() {
    if (DEBUG) {
      Log.d(TAG, "Request stop");
    }
    if (playbackThread != null) {
      // Sets the flag first so that loops checking stopRequested exit, then posts 2 to wake a
      // worker blocked in awaitAction.
      playbackThread.requestStop();
      actionSignal.post(2);
      playbackThread = null;
    }
    // With the thread dropped and prepared cleared, later start, pause and seek calls throw from
    // checkPrepared.
    prepared = false;
  }
  
  public void setDataSource(String path) throws FileNotFoundException {
    if (path == null) {
      throw new IllegalArgumentException("Path is null");
    }
    // Existence and readability are checked here, so a bad path fails in setDataSource rather than
    // in prepare.
    File f = new File(path);
    if (!f.exists()) {
      throw new FileNotFoundException(path);
    }
    if (!f.canRead()) {
      throw new FileNotFoundException("Unable to read " + path);
    }
    
    filePath = path;    
  }

  /**
   * Can set playback speed factor. If you set 2.0, playback will be twice as fast (and half the duration)
   * @param speedFactor how quickly to playback
   */
  void setSpeedFactor(float speedFactor) {
    if (prepared) {
      throw new IllegalStateException("Already prepared. Call Change speed factor only before calling prepare");
    }
    // Must be fixed before prepare because durationUs and every time conversion on the worker
    // divide or multiply by it.
    playbackSpeed = speedFactor;  
  }
  
  public void setSurface(Surface surface) {
    this.outputSurface = surface;
  }
  
  void setPlayerListener(PlaybackListener playerListener) {
    this.playerListener = playerListener;
  }
  
  void setSeekListener(SeekCompleteListener seekListener) {
    this.seekListener = seekListener;
  }
  
  public long getDurationUs() {
    return durationUs;
  }
  
  /**
   * Selects the video track, if any.
   *
   * @return the track index, or -1 if no video track is found.
   */
  private int selectVideoTrack(MediaExtractor extractor) {
    // Select the first video track we find, ignore the rest.
    int numTracks = extractor.getTrackCount();
    for (int i = 0; i < numTracks; i++) {
      MediaFormat format = extractor.getTrackFormat(i);
      String mime = format.getString(MediaFormat.KEY_MIME);
      if (mime.startsWith("video/")) {
        if (DEBUG) {
          Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
        }
        return i;
      }
    }

    return -1;
  }

  private void requestSeek(long timeUs) {
    if (DEBUG) {
      Log.d(TAG, "Request seek to " + timeUs + " us");
    }
    
    checkPrepared();
    // The worker clamps the target to the duration and posts the seek command.
    playbackThread.seek(timeUs);
  }
  
  public void seekToMillis(int millis) {
    // Multiplied as long so large millisecond values keep their full range.
    requestSeek(millis * 1000L);
  }
  
  /**
   * Releases decoder resources.
   */
  private void releaseDecoder(MediaCodec decoder) {
    if (decoder == null) {
      return;
    }

    if (DEBUG) {
      Log.d(TAG, "Releasing decoder");
    }

    // Each step is wrapped separately so that a failure in stop or reset still lets release run.
    try {
      decoder.stop();
    } catch (Exception e) {
      Logger.debug(TAG, "Exception while stopping. File path: " + filePath, e);
    }

    // MediaCodec.reset exists only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      try {
        decoder.reset();
      } catch (Exception e) {
        Logger.debug(TAG, "Exception while releasing. File path: " + filePath, e);
      }
    }

    try {
      decoder.release();
      if (DEBUG) {
        Log.d(TAG, "Released decoder for file path: " + filePath);
      }

    } catch (Exception e) {
      Logger.debug(TAG, "Exception while releasing. File path: " + filePath, e);
    }
  }

  private class PlaybackThread extends Thread {    
    /**
     * Starts STOPPED; the first decoded frame moves it to PAUSED, start moves it to STARTED, and a
     * seek moves it to SEEKING until the target frame appears.
     */
    private int state = STATE_STOPPED; 

    
    /**
     * Set from the caller thread by requestStop and from the worker when it receives a stop
     * command.
     */
    private boolean stopRequested = false;
    /**
     * Held in speed-scaled microseconds and multiplied by playbackSpeed when handed to the
     * extractor, so a 4 s target at speed 2.0 seeks the file to 8 s.
     */
    private long seekTargetUs = 0;
    
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PAUSED = 1; 
    private static final int STATE_STARTED = 2;
    private static final int STATE_SEEKING = 3;
    
    private void requestStop() {
      this.stopRequested = true;
    }
    
    @Override 
    public void run() {
      // Negative values are more favorable priorities in android.os.Process.
      android.os.Process.setThreadPriority(-3);
      setState(STATE_STOPPED);
      
      try {
        playLoop();
      } catch (IOException e) {
        Logger.error(TAG, "Failed to read video frames. Probably decoder problems.", e);
        // playLoop wraps every exception in an IOException, so any playback failure reaches
        // onError.
        if (playerListener != null) {
          playerListener.onError(e);
        }
      }

      // Set whether the loop ended normally or by error.
      finished = true;
      if (DEBUG) {
        Log.d(TAG, "Thread stopped");
      }
        
    }  
   
    /**
     * Blocks at the end of the file until a stop or seek arrives; start and pause are ignored
     * here. After a seek it returns, and playLoop builds a new decoder that decodes from the new
     * position in STATE_SEEKING.
     */
    private void handleEndOfStream() {
      if (stopRequested) {
        return;
      }
      if (DEBUG) {
        Log.d(TAG, "Waiting for EOS action");
      }
      
      setState(STATE_PAUSED);
      boolean waitAction = true;
      
      do {
        switch (actionSignal.awaitAction()) {        
          case 1:
            break;
            
          case 2:
            if (DEBUG) {
              Log.d(TAG, "EOS Action command:stop");
            }
            stopRequested = true;
            waitAction = false;
            break;  
            
          case 3:
            if (DEBUG) {
              Log.d(TAG, "EOS Action command:seek " + seekTargetUs + " us");
            }
            setState(STATE_SEEKING);
            extractor.seekTo((long) (seekTargetUs * playbackSpeed),
                MediaExtractor.SEEK_TO_PREVIOUS_SYNC);   
            
            waitAction = false;
            break;  
            
          default:
            break;
        }
      } while (waitAction);
    }
    
    private void seek(long timeUs) {
      if (state != STATE_STOPPED &&
          state != STATE_PAUSED &&
          state != STATE_SEEKING) {
        Logger.warn(TAG, "Seek ignored. state=" + state);
      }
      
      // The target is clamped to the duration, so 12 s on a 10 s clip becomes 10 s.
      seekTargetUs = Math.min(timeUs, getDurationUs());
      setState(STATE_PAUSED);
      // The worker acts on code 3 when it next blocks in awaitAction, either while paused or at
      // the end of the stream.
      actionSignal.post(3);
    }

    private void setState(int state) {
      if (DEBUG) {
        Log.d(TAG, "Change state " + this.state + " -> " + state);
      }

      this.state = state;
    }

    private void playLoop() throws IOException {
      MediaCodec decoder = null;

      try {
        // Each pass runs a fresh decoder from the extractor's current position to the end of the
        // stream, then waits in handleEndOfStream. A seek there starts another pass, and a stop
        // ends the loop.
        while (!stopRequested) {

          MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
          format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

          // Start decoder
          if (DEBUG) {
            Log.d(TAG, "Allocating outputs surface");
          }

          String mime = format.getString(MediaFormat.KEY_MIME);

          if (DEBUG) {
            Log.d(TAG, "Allocating decoder for mime "+ mime + ". File path: " + filePath);
          }
          decoder = MediaCodec.createDecoderByType(mime);
          feedAndDrain(format, decoder);
          releaseDecoder(decoder);
          decoder = null;
          // onPlaybackEnded is skipped when the pass ended because of a stop.
          if (!stopRequested && playerListener != null) {
            playerListener.onPlaybackEnded(SurfaceVideoPlayer.this);
          }

          handleEndOfStream();

        }
      } catch (Exception e) {
        LogRegistry.getLogger().logException(e);
        throw new IOException(e);
      } finally {
        // Releases the decoder if feedAndDrain threw before its own release, then the extractor
        // and the surface passed to setSurface.
        releaseDecoder(decoder);

        extractor.release();
        extractor = null;
        outputSurface.release();
      }
    }

    private void feedAndDrain(MediaFormat format, MediaCodec decoder) {
      // Configuring with the surface sends decoded frames there, so releaseOutputBuffer with true
      // renders them without copying pixel data.
      decoder.configure(format, outputSurface, null, 0);
      decoder.start();

      ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

      boolean outputDone = false;
      boolean inputDone = false;

      // Playback position in ms from which the next start resumes; it is reassigned after every
      // rendered frame.
      int msSeekBase = 0;
      boolean hasFrame;
      long inputEos = 0;
      // Clock time that matches presentation time 0, so elapsed time is the clock minus this
      // value.
      long playbackStartTime = 0;
      while (!outputDone) {
        if (stopRequested) {
          break;
        }

        if (DEBUG) {
          Log.d(TAG, "Reader thread loop inputDone=" + inputDone + " outputDone=" + outputDone);
        }

        // Feed more data to the decoder.
        if (!inputDone) {
          // MediaCodec timeouts are in microseconds, so this waits up to 10 ms.
          int inputBufIndex = decoder.dequeueInputBuffer(10000);
          if (inputBufIndex >= 0) {
            ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
            int chunkSize = extractor.readSampleData(inputBuf, 0);
            if (DEBUG) {
              Log.d(TAG, "Read Chunk size " + chunkSize);
            }

            // A negative size means the extractor has no more samples.
            if (chunkSize < 0) {
              // End of stream -- send empty frame with EOS flag set.
              decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                  MediaCodec.BUFFER_FLAG_END_OF_STREAM);
              inputEos = System.currentTimeMillis();
              inputDone = true;
              if (DEBUG) {
                Log.d(TAG, "sent input EOS");
              }
            } else {
              if (extractor.getSampleTrackIndex() != videoTrackIndex) {
                Logger.warn(TAG,
                    "WEIRD: got sample from track " + extractor.getSampleTrackIndex() + ", expected " + videoTrackIndex);
              }
              long presentationTimeUs = extractor.getSampleTime();

              decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0 /*flags*/);
              if (DEBUG) {
                Log.d(TAG, "Queued buffer, size=" + chunkSize + " presentationTimeUs=" + presentationTimeUs +
                    " delta: " + (presentationTimeUs / 1000 - seekTargetUs / 1000));
              }
              extractor.advance();
            }
          } else {
            if (DEBUG) {
              Log.d(TAG, "Input buffer not available");
            }
          }
        }


        // Once input has ended, the clock is compared with the input end timestamp, and outputDone
        // is forced when the difference reaches 1000.
        if (inputDone && !outputDone && clock.getTimeMillis() - inputEos >= 1000) {
          LogRegistry.getLogger().logException(new IllegalStateException("Giving up on waiting for outputDone"));
          outputDone = true;
        }
        if (!outputDone) {
          int decoderStatus = decoder.dequeueOutputBuffer(info, 10000);
          if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            if (DEBUG) {
              Log.d(TAG, "No output from decoder available");
            }

          } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            if (DEBUG) {
              // not important for us, since we're using Surface
              Log.d(TAG, "Decoder output buffers changed");
            }
          } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat newFormat = decoder.getOutputFormat();
            if (DEBUG) {
              Log.d(TAG, "Decoder output format changed: " + newFormat);
            }
          } else if (decoderStatus < 0) {
            // Any other negative status is treated as fatal and ends the pass through playLoop's
            // handler.
            throw new IllegalStateException("Unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
          } else { // decoderStatus >= 0            
            if (DEBUG) {
              Log.d(TAG, "surface decoder given buffer " + decoderStatus + " size " + info.size);
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
              if (DEBUG) {
                Log.d(TAG, "Output EOS");
              }
              outputDone = true;
            }

            // Buffers of size zero carry only flags such as end of stream; they are released
            // without rendering.
            hasFrame = (info.size != 0);
            int elapsedTime = (int) (clock.getTimeMillis() - playbackStartTime);
            if (hasFrame) {
              // As soon as we call releaseOutputBuffer, the buffer will be forwarded
              // to SurfaceTexture to convert to a texture.
              final int presentationTimeMs =
                  (int) (info.presentationTimeUs / 1000 / playbackSpeed);
              if (state == STATE_STARTED) {
                // If the frame is due at 1500 ms and 1400 ms have elapsed, this sleeps 100 ms;
                // late frames are shown at once, not dropped.
                if (elapsedTime < presentationTimeMs) {
                  // Not ready to show this frame yet. Sleep until it is time to show
                  int timeToWait = presentationTimeMs - elapsedTime;
                  if (DEBUG) {
                    Log.d(TAG, "Waiting " + timeToWait + " at " + elapsedTime);
                    clock.sleep(timeToWait);
                    Log.d(TAG, "Wait ended");
                  } else {
                    clock.sleep(timeToWait);
                  }

                }
              } else if (state == STATE_SEEKING) {
                int msSeekTarget = (int) (seekTargetUs / 1000);
                // While seeking, frames from the preceding sync frame are rendered without
                // sleeping. The seek completes at the first frame at or past the target, or at any
                // frame after input has ended.
                if (inputDone || presentationTimeMs >= msSeekTarget) {
                  // seek complete
                  setState(STATE_PAUSED);

                  msSeekBase = msSeekTarget;
                  inputDone = false;
                  if (DEBUG) {
                    Log.d(TAG, "Seek complete @ " + msSeekBase);
                  }
                  if (seekListener != null) {
                    seekListener.onSeekComplete(SurfaceVideoPlayer.this);
                  }
                }
              }
            }

            // let frame go to surface
            // If you aim to synchronize with some external event, acquire whatever mutex here.
            if (frameSyncChecker != null) {
              if (DEBUG) {
                Log.d(TAG, "Start waiting for frameSyncChecker");
              }
              boolean frameReceived = false;
              int waitCycles = 30;
              // Waits in 200 ms steps until the checker reports a frame, playback leaves STARTED,
              // or a command is pending.
              while (!frameReceived && state == STATE_STARTED && !actionSignal.hasAction()) {
                frameReceived = frameSyncChecker.awaitFrame(200);
                waitCycles--;
              }
              if (DEBUG) {
                Log.d(TAG, "Ended waiting for frameSyncChecker");
              }
            }

            // this will release & render
            if (hasFrame) {
              currentTimeUs = (long) (info.presentationTimeUs / playbackSpeed);
            }

            // Passing true renders the buffer to the surface; false returns it unrendered.
            decoder.releaseOutputBuffer(decoderStatus, hasFrame);
            if (hasFrame) {

              // First decoded frame after start: pause on it, then perform
              // any seek requested before decoding began.
              if (state == STATE_STOPPED) {
                setState(STATE_PAUSED);

                // seekTargetUs is nonzero here only if seek was called before the first frame was
                // decoded.
                if (seekTargetUs > 0) {
                  if (DEBUG) {
                    Log.d(TAG, "Starting initial seek to " + seekTargetUs + " us");
                  }
                  extractor.seekTo((long) (seekTargetUs * playbackSpeed),
                      MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                  setState(STATE_SEEKING);
                  // Discards the code 3 posted by seek, and any earlier start, because the seek is
                  // applied right here.
                  actionSignal.clear();

                }
                elapsedTime = 0;
              } else if (state == STATE_STARTED) {
                if (DEBUG) {
                  Log.d(TAG, "Checking reader action");
                }
                // Takes whatever command is pending, but only a pause acts here; any other code is
                // dropped.
                int action = actionSignal.consume();
                if (action == 4) {
                  if (DEBUG) {
                    Log.d(TAG, "Changing stat e to paused");
                  }
                  setState(STATE_PAUSED);
                } else {
                  // While playing, msSeekBase keeps the resume position from the last pause or
                  // seek. After a pause, the measured elapsed time is stored instead.
                  elapsedTime = msSeekBase;
                }
              } else {
                elapsedTime = msSeekBase;
              }

              if (state == STATE_PAUSED) {
                if (DEBUG) {
                  Log.d(TAG, "Paused, waiting for action");
                }

                int action = actionSignal.awaitAction();
                switch (action) {
                  case 1:
                    if (DEBUG) {
                      Log.d(TAG, "Action command:start");
                    }
                    setState(STATE_STARTED);
                    // Back-dates the start so elapsed time resumes from the paused position;
                    // paused at 4000 ms and resumed at clock 50000 gives 46000.
                    playbackStartTime = clock.getTimeMillis() - elapsedTime;
                    break;
                  case 2:
                    if (DEBUG) {
                      Log.d(TAG, "Action command:stop");
                    }
                    stopRequested = true;
                    break;
                  case 3:
                    if (DEBUG) {
                      Log.d(TAG, "Action command:seek " + seekTargetUs + " us");
                    }
                    extractor.seekTo((long) (seekTargetUs * playbackSpeed),
                        MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    setState(STATE_SEEKING);
                    // Flushing drops frames queued from the old position, and input feeding
                    // restarts from the new one.
                    decoder.flush();
                    inputDone = false;
                    break;
                  default:
                    if (DEBUG) {
                      Log.d(TAG, "Unknown pause action received: " + action);
                    }
                    break;
                }
              }
              msSeekBase = elapsedTime;
            } 
          }
        }

      }

    }
  }

}

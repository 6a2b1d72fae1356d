/*
 * Bound Android service that runs video render jobs one at a time on a single-thread executor.
 * Each job holds a CPU wake lock while it runs, then either muxes audio into the rendered track or
 * copies the track to the output. Progress, finish, cancel and error states go through
 * dispatchJobState and reach listeners on the main thread. Cancellation comes from cancel() or the
 * notification's broadcast and sets a shared flag that the renderer polls. The service stops
 * itself once no clients are bound, nothing is queued and no job is rendering.
 */
package com.ixneren.video.rendering;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DeviceId;
import com.ixneren.common.android.DisabledOptions;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.sync.Condition2;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A service that renders a video request.
 */
public class VideoRenderingService extends Service {
  static final String LOG_TAG = "VideoRenderingService";

  /**
   * The state of a rendering job as reported to listeners.
   */
  enum JobStatus {
    FINISHED, CANCELLED, ERROR, PROGRESS
  }

  /**
   * Renders a single job, holding a CPU wake lock while it runs.
   */
  public class RenderTask implements Callable<Integer> {
    /**
     * Supplies the number appended to the worker thread's name.
     */
    private AtomicInteger jobCount = new AtomicInteger(0);
    RenderRequest job;
    /**
     * Estimated number of 500 ms mux progress updates, and the count sent so far. Both are written
     * by the timer thread while muxing runs.
     */
    int totalTicks;
    int tick;
    private Context context;
    Timer progressTimer;

    RenderTask(Context context, RenderRequest job) {
      this.job = job;
      this.context = context;
    }

    @Override
    public Integer call() throws VideoRenderingException {
      synchronized (this) {
        Thread.currentThread().setName("VideoRenderingTask_" + jobCount.incrementAndGet());
        Logger.info(LOG_TAG, "VideoRenderingTask: running job: "+ job.getOutputFilename());

        LogSink logger = LogRegistry.getLogger();
        logger.logMessage("Starting render: " + job.toString());

        int ret = -1;
        // Publishes the running job and clears any cancel left over from an earlier request, so a
        // stale cancel cannot abort this job.
        currentJobId.set(job.getId());
        cancelled.set(false);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VideoRendering");

        // The renderer writes the video-only track here. It is deleted in finally unless
        // DisabledOptions is active.
        File tmpVideoFile = new File(job.getOutputVideoTrackTempFile());

        // Lets finally release only a lock that was actually taken, because releasing an unheld
        // wake lock throws.
        boolean acquiredWakeLock = true;
        try {
          try {
            Logger.info(LOG_TAG, "Acquiring CPU wake lock for rendring");
            wl.acquire();
          } catch (SecurityException e) {
            Logger.warn(LOG_TAG, "NO android.permission.WAKE_LOCK, phone may go to sleep while rendering.");
            acquiredWakeLock = false;
          }

          VideoRenderer renderer = job.getRenderer();

          // Share of the progress bar kept for external muxing. It is a quarter when there is
          // audio and the renderer does not mux by itself, otherwise zero.
          final float muxPercentage;
          boolean addAudio = job.getAudioData().hasContent();
          if (addAudio && !renderer.isSelfMuxing()) {
            muxPercentage = 0.25f;
          } else {
            muxPercentage = 0.00f;
          }

          // Holds the start time here. After rendering it becomes the measured render duration,
          // which is used to estimate how long muxing will take.
          long renderingTimeOnly = System.currentTimeMillis();

          // progressReporter lets the renderer poll the cancelled flag. A nonzero return skips
          // muxing and is used directly as the result.
          ret = renderer.render(job,
                  new VideoRenderer.ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                      // Rendering fills 0..(100 - mux share) percent, leaving the rest for
                      // muxing; with a 0.25 share, 50 percent rendered reports 37.
                      final int progressPercentage = (int) (progress * (100 - (muxPercentage * 100)) / 100);
                      dispatchJobState(job.getId(), JobStatus.PROGRESS, progressPercentage, null);
                    }
                  },
                  progressReporter);

          int muxResult;
          Exception muxException = null;
          if (ret == 0) {
            Logger.checkTrue(tmpVideoFile.exists(), "Result ok but the output file isn't there");
            Logger.checkTrue(tmpVideoFile.length() > 0, "Result ok but the output file is empty");

            if (addAudio && !renderer.isSelfMuxing()) {
              VideoAudioMuxer muxer = job.getVideoAudioMuxer();

              try {
                // Assumes muxing takes the same share of total time as its share of the bar. For
                // example, 9000 ms of rendering at 0.25 gives 9000 / 0.75 * 0.25 = 3000 ms, which
                // is 6 ticks.
                renderingTimeOnly = System.currentTimeMillis() - renderingTimeOnly;
                renderingTimeOnly = (int) (renderingTimeOnly / (1.0f - muxPercentage) * muxPercentage);
                totalTicks = (int) (renderingTimeOnly / 500L); // 500ms per update
                tick = 0;
                progressTimer = new Timer();
                progressTimer.schedule(
                        new TimerTask() {
                          @Override
                          public void run() {
                            tick++;
                            // A render under 1500 ms gives an estimate under 500 ms, so totalTicks
                            // is 0 and the timer stops on its first run without reporting
                            // progress.
                            if (totalTicks <= 0) {
                              this.cancel();
                              return;
                            }
                            // The timer fires at once, so tick starts at 1. With 6 ticks and 0.25:
                            // tick 1 gives 100 - (100 - 16) * 0.25 = 79, tick 3 gives 87, and tick
                            // 6 gives 100.
                            int progress = (int) (100 - (100 - tick * 100 / totalTicks) * muxPercentage);
                            Logger.info(LOG_TAG, "muxing: " + tick + "/" + totalTicks + " = " + progress);
                            dispatchJobState(job.getId(), JobStatus.PROGRESS, progress, null);
                            // Stops at the estimated end; if muxing runs longer, progress stays at
                            // 100 until muxing ends.
                            if (tick == totalTicks) {
                              this.cancel();
                            }
                          }
                        }, 0, 500L);

                // Failure arrives as MuxException. A normal return is then checked for an empty
                // output file.
                muxer.muxVideoAndAudio(context, job);
                muxResult = 0;
                File videoFile = new File(job.getOutputFilename());
                // A mux that returns normally but leaves a zero-byte output is still treated as an
                // error, with its own exception for listeners.
                if (videoFile.exists() && videoFile.length() == 0) {
                  Logger.error(LOG_TAG, "error rendering: resulting video size: 0 bytes");
                  muxResult = -1;

                  muxException = new IllegalStateException("zero bytes file: isDir? "
                          + videoFile.isDirectory() + " " + job.getOutputFilename());
                  AnalyticsFactory.getAnalytics().trackEvent("muxResult", "zeroOutput");
                }
              } catch (MuxException e) {
                muxException = e;
                Logger.info(LOG_TAG, "error muxing: ", e);
                // The muxer's retval becomes the analytics label, or "unknown" when none was
                // given.
                AnalyticsFactory.getAnalytics().trackEvent("muxResult", e.getRetval());
                muxResult = -1;
              } finally {
                // Stops mux progress ticks whether muxing succeeded or threw.
                if (progressTimer != null) {
                  progressTimer.cancel();
                }
              }
            } else {
              // The outer condition failed here, so either the renderer muxes by itself or there
              // is no audio. The assertion branch cannot be reached.
              if (renderer.isSelfMuxing()) {
                Logger.info(LOG_TAG, "This rendering muxes by itself, external muxing is unnecessary");
              } else if (!addAudio) {
                Logger.info(LOG_TAG, "No sound whatever, muxing is unnecessary");
              } else {
                Logger.reportAssertion("We shouldn't get here");
              }
              // Copies rather than moves the track, because finally deletes the temp file.
              FileUtils.copyFile(job.getOutputVideoTrackTempFile(), job.getOutputFilename());
              muxResult = 0;
            }
          } else {
            // A nonzero render code goes to the switch unchanged, so renderer codes share the 0 /
            // -1 / -2 meaning.
            muxResult = ret;
          }

          // Error and cancel both delete the output file, so no partial video is left behind. An
          // unexpected code dispatches nothing but is still returned.
          switch(muxResult) {
            case 0:
              AnalyticsFactory.getAnalytics().trackEvent("muxResult", "ok");
              dispatchJobState(job.getId(), JobStatus.FINISHED, null, null);
              break;
            case -1:
              FileUtils.deleteFile(job.getOutputFilename());
              dispatchJobState(job.getId(), JobStatus.ERROR, muxException, null);
              break;
            case -2:
              AnalyticsFactory.getAnalytics().trackEvent("muxResult", "cancelled");
              FileUtils.deleteFile(job.getOutputFilename());
              dispatchJobState(job.getId(), JobStatus.CANCELLED, null, null);
              break;
            default:
              Logger.reportAssertion("Illegal return value: " + muxResult);
          }
          return muxResult;
        } catch (final VideoRenderingException vre) {
          AnalyticsFactory.getAnalytics().trackEvent("muxResult", "failed_vrle");
          AnalyticsFactory.getAnalytics().trackEvent("vrleResult", vre.getReason().name());
          dispatchJobState(job.getId(), JobStatus.ERROR, vre, null);

          logger.logMessage("deviceId: " + DeviceId.getDeviceId(context));
          logger.logMessage("reason: " + vre.getReason().name());
          logger.logMessage("message: " + vre.getMessage());
          logger.logMessage("native command line: " + System.getenv("VIDEOKIT_CMDLINE"));
          logger.logMessage(job.toString());
          logger.logException(vre);

          throw vre;
        } catch (final Throwable t) {
          AnalyticsFactory.getAnalytics().trackEvent("muxResult", "failed_throwable");
          dispatchJobState(job.getId(), JobStatus.ERROR, t, null);

          logger.logMessage("deviceId: " + DeviceId.getDeviceId(context));
          logger.logMessage("native command line: " + System.getenv("VIDEOKIT_CMDLINE"));
          logger.logException(t);

          throw new VideoRenderingException(t, VideoRenderingException.Reason.OTHER);
        } finally {
          // Runs on every exit path. The stop check passes false because the executor still counts
          // this task as active at this point.
          currentJobId.set(null);

          Logger.info(LOG_TAG, "Cleaning up (temp) video only file");
          Logger.info(LOG_TAG, "Releasing CPU weakelock");
          if (acquiredWakeLock) {
            wl.release();
          }

          if (!DisabledOptions.isActive()) {
            Logger.info(LOG_TAG, "Deleting: " + tmpVideoFile.getAbsolutePath());
            tmpVideoFile.delete();
          }

          stopSelfIfIdle(false);
        }
      }
    }

  }


  /**
   * Goes up in onBind and down in onUnbind. The service stops only when it is zero.
   */
  private int boundClientCount;
  private final IBinder binder = new LocalBinder();
  /**
   * Copy-on-write lets a listener remove itself during dispatch without a
   * ConcurrentModificationException.
   */
  List<RenderListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Optional hook read by dispatchJobState. When it is null, states pass through unchanged.
   */
  private RenderCallback callback;
  /**
   * Holds the running job's id, and null between jobs.
   */
  private AtomicReference<String> currentJobId = new AtomicReference<>();
  /**
   * One thread with an unbounded queue, so jobs run strictly in submission order. Waiting jobs
   * stay in the queue that stopSelfIfIdle checks.
   */
  private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
  /**
   * Shared by all jobs; each job resets it when it starts, so a cancel stops only the job that is
   * rendering.
   */
  AtomicBoolean cancelled = new AtomicBoolean();

  /**
   * Gives clients in the same process the service instance directly.
   */
  public class LocalBinder extends Binder {
    public VideoRenderingService getService() {
      return VideoRenderingService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    boundClientCount++;
    Logger.info(LOG_TAG, "onBind, now have: " + boundClientCount + " clients bound.");
      return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.info(LOG_TAG, "Service onStartCommand.");
    // Asks the system to recreate the service after it is killed, without redelivering the intent.
    return Service.START_STICKY;
  }

  // Lets the renderer poll whether the current job was cancelled.
  private Condition2 progressReporter = new ServiceCancellationChecker(this);

  /**
   * A FINISHED job becomes ERROR if the callback reports an error for it. CANCELLED and ERROR
   * notify the callback that the job was aborted. Every caller passes a null progressObject.
   */
  private void dispatchJobState(String jobId, JobStatus state, Object data, Object progressObject) {
    if (callback != null) {
      if (state == JobStatus.FINISHED) {
        Throwable error = callback.getError(jobId);
        if (error != null) {
          state = JobStatus.ERROR;
          data = error;
        }
      } else if (state != JobStatus.PROGRESS) {
        callback.onJobAborted(jobId);
      }
    }

    postJobState(jobId, state, data, (Long) progressObject);
  }

  /**
   * The type of data depends on the state: a Throwable for ERROR and an Integer percentage for
   * PROGRESS.
   */
  private void postJobState(final String jobId, final JobStatus state, final Object data, final Long progressObject) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        for (RenderListener listener : listeners) {
          switch (state) {
            case ERROR:
              listener.onError(jobId, (Throwable) data);
              break;
            case FINISHED:
              listener.onFinished(jobId);
              break;
            case CANCELLED:
              listener.onCancelled(jobId);
              break;
            case PROGRESS:
              // totalFrames defaults to 100, so currentFrame is read as a percentage. For example,
              // 37 out of 100 shows 37 percent.
              listener.onProgress(jobId, (Integer) data, progressObject != null ? progressObject : 100L);
              break;
          }
        }
      }
    });
  }

  /**
   * Runs the runnable inline when already on the main thread, otherwise posts it. Listener changes
   * and dispatch therefore all happen on that one thread.
   */
  private static void runOnMainThread(Runnable runnable) {
    Looper mainLooper = Looper.getMainLooper();
    if (Looper.myLooper() == mainLooper) {
      // already on the main thread
      runnable.run();
    } else {
      new Handler(mainLooper).post(runnable);
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    boundClientCount--;
    Logger.info(LOG_TAG, "onUnbind, now have: " + boundClientCount + " clients bound.");
    // Passes true so a running job keeps the service alive. That job's own finally checks again
    // when it ends.
    stopSelfIfIdle(true);
    return super.onUnbind(intent);
  }

  public void addListener(final RenderListener listener) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        listeners.add(listener);
      }
    });
  }

  public synchronized String getCurrentJobId() {
    return currentJobId.get();
  }

  /**
   * Counts only a running job, not queued ones.
   */
  public boolean isRendering() {
    return executor.getActiveCount() > 0;
  }

  /**
   * Only sets the flag, and the renderer stops when it next polls it. A cancel sent while idle is
   * cleared when the next job starts.
   */
  public void cancel() {
    cancelled.set(true);
  }

  /**
   * Stops the service only when no clients are bound, the queue is empty and, if considerRendering
   * is true, no job is active.
   */
  private synchronized void stopSelfIfIdle(boolean considerRendering) {
    boolean boundClientsDoNotExist = boundClientCount == 0;
    boolean queueIsEmpty = executor.getQueue().isEmpty();
    boolean isRendering = considerRendering && (executor.getActiveCount() > 0);
    if (boundClientsDoNotExist && queueIsEmpty && !isRendering) {
      Logger.info(LOG_TAG, "stopping self [queue is empty, no more bound clients]");
      stopSelf();
    } else {
      StringBuilder msg = new StringBuilder("not stopping self: ");
      if (!boundClientsDoNotExist) {
        msg.append(" bound client exist");
      }
      if (!queueIsEmpty) {
        msg.append(" queue is not empty");
      }
      if (isRendering) {
        msg.append(" rendering still in progress");
      }

      Logger.info(LOG_TAG, msg.toString());
    }
  }

  public void removeListener(final RenderListener listener) {
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        listeners.remove(listener);
      }
    });
  }

  public interface RenderListener {
    void onError(String jobId, Throwable t);

    void onFinished(String jobId);

    void onCancelled(String jobId);

    void onProgress(String jobId, int currentFrame, long totalFrames);
  }

  public interface RenderCallback {
    Throwable getError(String jobId);

    void onJobAborted(String jobId);
  }

  /**
   * The future yields the job's 0, -1 or -2 code, or an ExecutionException that wraps a
   * VideoRenderingException.
   */
  public Future<Integer> submitJob(Context context, final RenderRequest job) {
    Logger.info(LOG_TAG, "submitting job: " + job.getId());
    return executor.submit(new RenderTask(context, job));
  }

  /**
   * Null until the first showForegroundNotification call. Its presence marks that the service is
   * already in the foreground.
   */
  RenderListener renderListener = null;
  private NotificationCompat.Builder readyNotificationBuilder;


  @Override
  public void onCreate() {
    Logger.info(LOG_TAG, "Service created.");
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // service.
    registerReceiver(cancelReceiver, new IntentFilter(CANCEL_ACTION));
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    Logger.info(LOG_TAG, "Service destroyed.");
    unregisterReceiver(cancelReceiver);
    super.onDestroy();
  }

  private static final String CANCEL_ACTION = "com.ixneren.video.rendering.CANCEL";

  /**
   * Receives the broadcast from the notification's cancel action.
   */
  private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.info(LOG_TAG, "cancel received!");
      cancel();
    }
  };



  /**
   * The first call starts the foreground notification and adds one listener for the whole service
   * lifetime; later calls only refresh the pending intent of both notifications.
   */
  public void showForegroundNotification(Context context, String jobId, int smallIconId, Integer extraNotificationFeatures, String videoTitle, PendingIntent pendingIntent) {
    Context applicationContext = context.getApplicationContext();

    // Rebuilt on every call. The channel id must match one created in createNotificationChannels.
    final NotificationCompat.Builder progressNotificationBuilder = new NotificationCompat.Builder(applicationContext, "foreground_notification");
    progressNotificationBuilder.setSmallIcon(smallIconId);
    String title = getResources().getString(R.string.vrl_lib_rendering_video);
    progressNotificationBuilder.setContentTitle(title);
    String message = getResources().getString(R.string.vrl_lib_rendering_in_progress);
    progressNotificationBuilder.setContentText(message);
    progressNotificationBuilder.setContentIntent(pendingIntent);
    progressNotificationBuilder.setPriority(0);
    progressNotificationBuilder.setSound((Uri) null);
    progressNotificationBuilder.setOngoing(true);
    progressNotificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    if (ThemeUtils.hasNotificationColor(applicationContext)) {
      progressNotificationBuilder.setColor(ThemeUtils.getNotificationColor(applicationContext));
    }

    // The broadcast reaches cancelReceiver in this service and cancels the running job.
    Intent cancelIntent = new Intent(CANCEL_ACTION);
    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);
    progressNotificationBuilder.addAction(R.drawable.vrl_ic_cancel, getString(android.R.string.cancel), cancelPendingIntent);

    final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    // The first call builds the ready notification, registers a listener for the service's
    // lifetime and starts the foreground state.
    if (renderListener == null) {
      Logger.info(LOG_TAG, "Creating ongoing notification, and starting rendering listener.");

      readyNotificationBuilder = new NotificationCompat.Builder(applicationContext, "video_ready_notification");
      readyNotificationBuilder.setSmallIcon(smallIconId);
      readyNotificationBuilder.setContentTitle(getResources().getString(R.string.vrl_lib_rendering_video));
      readyNotificationBuilder.setContentText(getResources().getString(R.string.vrl_lib_video_is_ready));
      readyNotificationBuilder.setTicker(getResources().getString(R.string.vrl_lib_video_is_ready));
      readyNotificationBuilder.setPriority(1);
      Uri soundUri = Uri.parse(
            "android.resource://" + AppUtils.getPackageName(applicationContext) + "/" + R.raw.vrl_video_ready_notification_sound);
      readyNotificationBuilder.setSound(soundUri);
      // A zero maximum hides the progress bar on the ready notification.
      readyNotificationBuilder.setProgress(0, 0, false);
      readyNotificationBuilder.setAutoCancel(true);
      readyNotificationBuilder.setContentIntent(pendingIntent);
      if (ThemeUtils.hasNotificationColor(applicationContext)) {
        readyNotificationBuilder.setColor(ThemeUtils.getNotificationColor(applicationContext));
      }

      renderListener = new RenderListener() {
        @Override
        public void onError(String jobId, Throwable t) {
        }

        @Override
        public void onFinished(String jobId) {
          readyNotificationBuilder.setProgress(0, 0, false);
          // Keying by the job id's hash gives each finished job its own ready notification,
          // separate from the ongoing one.
          notificationManager.notify(jobId.hashCode(), readyNotificationBuilder.build());
        }

        @Override
        public void onCancelled(String jobId) {
        }

        @Override
        public void onProgress(String jobId, int currentFrame, long totalFrames) {
          progressNotificationBuilder.setProgress(100,
                  totalFrames > 0 ? (int) (currentFrame * 100 / totalFrames) : 0, false);
          // Uses the same id as startForeground, so each update replaces the ongoing notification.
          notificationManager.notify(7, progressNotificationBuilder.build());
        }
      };
      addListener(renderListener);
      startForeground(7, progressNotificationBuilder.build());
    } else {
      Logger.info(LOG_TAG, "Updating ongoing notifcation with pending intent.");
      // Only the intents change here. The ready builder gets the new intent, and the ongoing
      // notification is reposted from the new builder.
      readyNotificationBuilder.setContentIntent(pendingIntent);
      notificationManager.notify(7, progressNotificationBuilder.build());
    }
  }

  /**
   * Must run before notifications are posted on API 26 and later. Older versions have no channels,
   * so it returns early.
   */
  public static void createNotificationChannels(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return;
    }

    NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

    NotificationChannel notificationChannel = new NotificationChannel("video_ready_notification",
            context.getString(R.string.video_ready_notification_channel_name),
            NotificationManager.IMPORTANCE_HIGH);
    notificationChannel.setShowBadge(true);
    AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .build();
    notificationChannel.setSound(Uri.parse(
            "android.resource://" + AppUtils.getPackageName(context) + "/" + R.raw.vrl_video_ready_notification_sound), audioAttributes);
    notificationManager.createNotificationChannel(notificationChannel);

    NotificationChannel foregroundChannel = new NotificationChannel("foreground_notification",
            context.getString(R.string.foreground_notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT);
    // Keeps the ongoing progress notification silent. Only the ready channel plays the sound.
    foregroundChannel.setSound(null, null);
    notificationManager.createNotificationChannel(foregroundChannel);
  }

}

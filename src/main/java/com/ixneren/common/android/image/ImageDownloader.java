package com.ixneren.common.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import app.resources.DrawableIds;

import com.ixneren.common.IoUtils;
import com.ixneren.common.MemoryCache;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DiskCache;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.geometry.MathUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads images asynchronously and loads from cache multiple times
 */
public class ImageDownloader {
  private Context context;
  private MemoryCache<String, Bitmap> memoryCache;
  private DiskCache diskCache;
  private ThreadPoolExecutor executor;
  private int generation = 0;

  public static interface Listener {
    public static enum ErrorType {
      NETWORK_ERROR, MEMORY_ERROR, UNKNOWN_ERROR
    }

    public void onError(ErrorType error);
    public void onComplete();
  }

  private static class TaskResult {
    Bitmap bitmap;
    Listener.ErrorType error;

    public TaskResult(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public TaskResult(Listener.ErrorType error) {
      this.error = error;
    }

  }

  /**
   *
   * @param context the context to use
   * @param cacheDirName the folder name for the disk cache
   * @param maxSizeKb the maximum size of the memory cache
   */
  public ImageDownloader(Context context, String cacheDirName, int maxSizeKb){
    this.context = context.getApplicationContext();

    try {
      diskCache = new DiskCache(this.context, cacheDirName);
    } catch (IOException e) {
      Logger.error("ImageDownloader", "Can't init disk cache: " + e.getLocalizedMessage());
    }

    memoryCache = new MemoryCache<String, Bitmap>(maxSizeKb);

    // Five fixed threads with an unbounded queue; extra loads wait rather than being rejected.
    executor = new ThreadPoolExecutor(5, 5, Long.MAX_VALUE, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());
  }

  private class BitmapWorkerTask extends AsyncTask<Void, Void, TaskResult> {
    private final WeakReference<ImageView> imageViewRef;
    private String url;
    private int viewWidth = 0;
    private float scale = 1.0f;
    private boolean sampleEnabled = true;
    private Listener listener;

    public BitmapWorkerTask(ImageView imageView, String url, float scale, boolean sampleEnabled, Listener listener) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        this.url = url;
        this.scale = scale;
        this.sampleEnabled = sampleEnabled;
        this.listener = listener;
    }

    private Bitmap decodeScaled(String filename) {
      // Width is read lazily on the worker thread because the view may not be laid out when the
      // task is created.
      if (viewWidth==0){
        viewWidth = getViewWidth();
      }

      // With no width known the file is decoded at full size.
      if (viewWidth==0){
        return BitmapFactory.decodeFile(filename);
      }

      android.graphics.Point imgDimensions = BitmapHelper.getImageDimensions(filename);
      int shrinkRatio = 1;
      if (imgDimensions.x > 0 && imgDimensions.y > 0 && sampleEnabled) {
          int minDimension = Math.min(imgDimensions.x, imgDimensions.y);
          // Sample ratio from the shorter side: a 3000x2000 image in a 500-wide view at scale 1
          // gives 2000/500 = 4, and never less than 1.
          shrinkRatio = Math.max(1, MathUtils.roundAway(minDimension / (float) viewWidth / scale));
        }

      return BitmapHelper.loadImage(filename, shrinkRatio, 1);
    }

    private Bitmap decodeResource(String idStr) {
      int inSampleSize = 1;
      if (scale < 1.0f) {
        // Scales below 1 sample down; e.g. scale 0.3 gives 1/0.3 ≈ 3.33, rounded by roundAway.
        inSampleSize = MathUtils.roundAway(1.0f/scale);
      }

      BitmapFactory.Options options = null;
      if (inSampleSize > 1) {
            options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
      }

      return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(idStr), options);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
      // Results are cached even if the view is gone, so a later load of the same url is immediate.
      if (result.bitmap != null){
        memoryCache.put(url, result.bitmap);
      }

      ImageView imageView = imageViewRef.get();
      if (imageView==null) {
        return;
      }

      BitmapWorkerTask bitmapWorkerTask = findTask(imageView);
      // Only the task still attached to the view may update it; a view recycled for another url
      // keeps its newer content.
      if (this == bitmapWorkerTask) {
        if (result.bitmap == null) {
          imageView.setImageResource(DrawableIds.gallery_missing_thumbnail);
          imageView.setTag(null);
          if(listener!=null){
            listener.onError(result.error);
          }
        } else {
          imageView.setImageBitmap(result.bitmap);
          // The tag records url and cache generation so a repeat load of the same url can skip
          // work.
          imageView.setTag(tagFor(url));
          if(listener!=null){
            listener.onComplete();
          }

          ViewParent parent = imageView.getParent();
          if (parent != null ) {
              ((View) parent).invalidate();
          }
        }

        // Drops the weak link from the placeholder so findTask no longer reports this finished
        // task.
        detachTask(imageView);
      }


    }

    @Override
    protected TaskResult doInBackground(Void... v) {
        Logger.checkTrue(url != null);

        String filename = url;
        // Logger.checkTrue may not stop execution, so a null url is also handled here.
        if (filename == null) {
          return new TaskResult(Listener.ErrorType.UNKNOWN_ERROR);
        }

        Bitmap bitmap = null;

        try {
            bitmap = decodeSource(filename);

            if (bitmap == null) {
                // A null decode is reported as NETWORK_ERROR whatever the source was.
                return new TaskResult(Listener.ErrorType.NETWORK_ERROR);
            }
        } catch (OutOfMemoryError e) {
            Logger.info("ImageDownloader", "error: ", e);
            LogRegistry.getLogger().logException(e);

            return new TaskResult(Listener.ErrorType.MEMORY_ERROR);
        }

        return new TaskResult(bitmap);
    }

    @Override
    protected void onCancelled(TaskResult result) {
        // A cancelled task that still produced a bitmap keeps it in the memory cache.
        if (result != null && result.bitmap != null){
            memoryCache.put(url, result.bitmap);
        }
    }

    private Bitmap decodeSource(String filename) {
        Bitmap bitmap;
        // Prefix order matters: http urls first, then tagged sources, and anything else is a
        // numeric MediaStore id, or otherwise a plain file path.
        if (filename.toLowerCase(Locale.US).startsWith("http")) {
            bitmap = downloadBitmap(filename);
        } else if (filename.startsWith(TAG_VIDEO)) {
            bitmap = ThumbnailUtils.createVideoThumbnail(filename.substring(TAG_VIDEO.length()), MediaStore.Video.Thumbnails.MINI_KIND);
        } else if (filename.startsWith(TAG_FILE)) {
            bitmap = decodeScaled(filename.substring(TAG_FILE.length()));
        } else if (filename.startsWith(TAG_RESOURCE)) {
            bitmap = decodeResource(filename.substring(TAG_RESOURCE.length()));
        } else {
            //assume the filename is a MediaStore id:
            long imageId;
            try {
                imageId = Long.parseLong(filename);
            } catch (NumberFormatException e) {
                return decodeScaled(filename);
            }

            bitmap = decodeMediaStore(imageId);

        }
        return bitmap;
    }

    private Bitmap downloadBitmap(String filename) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;

        try {
            final URL url = new URL(filename);

            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            Bitmap b;

            // With a disk cache the stream is saved first and decoded from the file, so the cache
            // holds the raw bytes for later loads.
            if (diskCache != null){
              diskCache.store(in, filename);
              b = BitmapFactory.decodeFile(diskCache.pathFor(filename));
            } else {
              b = BitmapFactory.decodeStream(in);
            }

            return b;
        } catch (final FileNotFoundException e) {
            LogRegistry.getLogger().logException(e);
            // Removes any partial cache entry so a failed download is not later read as cached.
            if (diskCache != null){
              diskCache.remove(filename);
            }
        } catch (final Throwable e) {
            if (diskCache != null){
              diskCache.remove(filename);
            }
            Logger.warn("ImageDownloader", "Error while retrieving bitmap from " + filename + ". Ecxception: " + e.toString());
        } finally {
            IoUtils.closeQuietly(in);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    private int getViewWidth() {
      ImageView imageView = imageViewRef.get();
      if (imageView!=null){
        return imageView.getWidth();
      }
      return 0;
    }

    private Bitmap decodeMediaStore(long imageId) {
      try {
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId,
            MediaStore.Images.Thumbnails.MICRO_KIND, null);
      } catch (Exception e) {
        LogRegistry.getLogger().logException(e);
        return null;
      }
    }
  }

  private static final String TAG_VIDEO = "_V_";
  private static final String TAG_FILE = "_F_";
  private static final String TAG_RESOURCE = "_R_";

  static class AsyncDrawable extends ColorDrawable {
    private final WeakReference<BitmapWorkerTask> taskRef;

    public AsyncDrawable(BitmapWorkerTask task) {
      // A faint translucent fill shows while loading; the drawable also carries the task so
      // findTask can locate it from the view.
      super(0x10000000);
      // Held weakly so the drawable does not keep a finished task alive.
      taskRef = new WeakReference<BitmapWorkerTask>(task);
    }

    public void clearTask() {
        taskRef.clear();
    }

    public BitmapWorkerTask getTask() {
      return taskRef.get();
    }

  }

  private static BitmapWorkerTask findTask(ImageView imageView) {
    if (imageView != null) {
      final Drawable drawable = imageView.getDrawable();
      if (drawable instanceof AsyncDrawable) {
        final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
        return asyncDrawable.getTask();
      }
    }
    return null;
  }

  /**
   * Loads a video.
   * @param filename the path on the device
   * @param imageView the ImageView to put the image in
   */
  public void loadVideo(String filename, ImageView imageView) {
      load(TAG_VIDEO + filename, imageView);
  }

  /**
   * Loads a file from device, while shrinking it for better memory use.
   * @param filename the path on the device
   * @param imageView the ImageView to put the image in
   */
  public void loadFile(String filename, ImageView imageView) {
      loadFile(filename, imageView, 1.0f, true, null);
  }

  private static void detachTask(ImageView imageView) {
    if (imageView != null)
    {
      final Drawable drawable = imageView.getDrawable();
      if (drawable instanceof AsyncDrawable)
      {
        final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
        asyncDrawable.clearTask();
      }
    }

  }

  /**
   * Clears the memory cache, while retaining the disk cache.
   */
  public void clearMemory() {
    // clear image cache
    generation++;
    // Bumping the generation makes older view tags stale, so views reload instead of trusting a
    // cleared cache.
    memoryCache.clear();
  }

  /**
   * Loads a file from device, while shrinking it for better memory use.
   * @param filename the path on the device
   * @param imageView the ImageView to put the image in
   * @param scale the ratio of size with which the image will be displayed
   * @param sampleEnabled if set to true, the image will be shrunk if it is too big to display
   */
  public void loadFile(String filename, ImageView imageView, float scale, boolean sampleEnabled, Listener listener) {
      load(TAG_FILE + filename, imageView, scale, sampleEnabled, listener);
  }

  /**
   * Loads a MediaStore image
   * @param imageId the MediaStore unique id
   * @param imageView the ImageView to put the image in
   */
  public void loadMediaStore(long imageId, ImageView imageView) {
      load(String.valueOf(imageId), imageView);
  }

  /**
   * Loads a resource image (R.drawable.X)
   * @param resourceId the image resource
   * @param imageView the ImageView to put the image in
   */
  public void loadResource(int resourceId, ImageView imageView) {
    loadResource(resourceId, imageView, 1.0f, null);
  }

  /**
   * Loads a resource image (R.drawable.X)
   * @param resourceId the image resource
   * @param imageView the ImageView to put the image in
   * @param scale the ratio of size with which the image will be displayed
   */
  public void loadResource(int resourceId, ImageView imageView, float scale) {
    loadResource(resourceId, imageView, scale, null);
  }

  /**
   * Loads a resource image (R.drawable.X)
   * @param resourceId the image resource
   * @param imageView the ImageView to put the image in
   * @param scale the ratio of size with which the image will be displayed
   * @param listener the {@link Listener}
   */
  public void loadResource(int resourceId, ImageView imageView, float scale, Listener listener) {
    load(TAG_RESOURCE + resourceId, imageView, scale, listener);
  }

  /**
   * Loads an image, either from the network (as an HTTP link) or from a file or from a MediaStore id.
   * @param url the URL or image id of the MediaStore image.
   * @param imageView the ImageView to put the image in
   */
  public void load(String url, ImageView imageView) {
      load(url, imageView, 1.0f, null);
  }

  /**
   * Loads an image, either from the network (as an HTTP link) or from a file or from a MediaStore id.
   * Optionally, listens to events regarding the loading.
   * @param url the URL or image id of the MediaStore image.
   * @param imageView the ImageView to put the image in
   */
  public void load(String url, ImageView imageView, Listener listener) {
      load(url, imageView, 1.0f, listener);
  }

  /**
   * Loads an image, either from the network (as an HTTP link) or from a file or from a MediaStore id,
   * optionally scaled to save memory.
   * Optionally, listens to events regarding the loading.
   * @param url the URL or image id of the MediaStore image.
   * @param imageView the ImageView to put the image in
   * @param scale the ratio of size with which the image will be displayed
   * @param listener the listener to listen for loading events
   */
  public void load(String url, ImageView imageView, float scale, Listener listener) {
      load(url, imageView, scale, true, listener);
  }

  /**
   * Loads an image, either from the network (as an HTTP link) or from a file or from a MediaStore id,
   * optionally scaled to save memory.
   * @param url the URL or image id of the MediaStore image.
   * @param imageView the ImageView to put the image in
   * @param scale the ratio of size with which the image will be displayed
   * @param sampleEnabled if set to true, the image will be shrunk if it is too big to display
   * @param listener the listener to listen for loading events
   */
  public void load(String url, ImageView imageView, float scale, boolean sampleEnabled, Listener listener) {
    Logger.checkTrue(url!=null);

    String tag = (String) imageView.getTag();
    // Same url and generation already shown: report completion without reloading.
    if (tag != null && tag.equals(tagFor(url))) {
      if(listener!=null){
        listener.onComplete();
      }
        return;
    }

    BitmapWorkerTask task = findTask(imageView);
    if (task != null && task.url != null) {
        // A different url cancels the running task; the same url lets the running task finish.
        if (!url.equals(task.url)) {
            Logger.info("ImageDownloader", "Cancelling async task for: " + url);
            task.cancel(true);
            imageView.setTag(null);
            detachTask(imageView);
        } else {
            return;
        }
    }

    Bitmap bitmap = memoryCache.get(url);
    // Only a miss in both caches starts a background task; a disk hit is decoded on the calling
    // thread.
    if (bitmap == null && (diskCache == null || !diskCache.contains(url))) {
      final BitmapWorkerTask newTask = new BitmapWorkerTask(imageView, url, scale, sampleEnabled, listener);
      // Clears any previous image and tag before showing the placeholder, so a stale tag cannot
      // match.
      imageView.setImageBitmap(null);
      imageView.setTag(null);
      imageView.setImageDrawable(new AsyncDrawable(newTask));

      newTask.executeOnExecutor(executor);
      Logger.info("ImageDownloader", "Initiated downloading for: " + url);
      return;
    } else if (bitmap == null) {
      try {
        // A disk-cache file that fails to decode shows the missing thumbnail and reports an error.
        bitmap = BitmapFactory.decodeFile(diskCache.pathFor(url));
        if (bitmap != null){
          Logger.info("ImageDownloader", url+" was found in disk cache");
          memoryCache.put(url, bitmap);
        } else {
          imageView.setImageResource(DrawableIds.gallery_missing_thumbnail);
          imageView.setTag(null);
          if(listener!=null){
            listener.onError(Listener.ErrorType.UNKNOWN_ERROR);
          }
          return;
        }
      } catch (OutOfMemoryError e) {
        Logger.warn("ImageDownloader", "OOM");
        imageView.setImageResource(DrawableIds.gallery_missing_thumbnail);
        imageView.setTag(null);
        if(listener!=null){
          listener.onError(Listener.ErrorType.MEMORY_ERROR);
        }
        return;
      }
    }
    else {
      Logger.info("ImageDownloader", url+" was found in memory cache");
    }

    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
      if(listener!=null){
        listener.onComplete();
      }
      imageView.setTag(tagFor(url));
    }
  }

  private String tagFor(String url) {
    return url + "," + generation;
  }
}

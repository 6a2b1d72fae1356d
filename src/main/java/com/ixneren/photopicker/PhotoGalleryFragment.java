/*
 * Fills the picker grid with device images, videos, or images that contain faces, read from the
 * platform media store on a background task. The task first loads the "Camera" bucket, then any
 * injected sections, then every other bucket, and publishes each chunk to the UI thread. The UI
 * thread appends the chunks to the base class's image list and redraws the grid, so grid order
 * follows publish order. The factory methods pack the tab, video flag and folder paths into
 * arguments, which `onCreate` unpacks before the view exists. The faces tab also feeds a shared
 * face database through a detector that the task owns and releases.
 */
package com.ixneren.photopicker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.image.MediaInfo;
import com.ixneren.common.android.image.MediaInfo.MediaType;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceIndexer;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetector.DetectionMode;
import com.ixneren.facedetection.FaceRectsDetectorHolder;
import com.ixneren.photopicker.resources.LayoutIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery, faces or videos tab of the photo picker.
 */
public class PhotoGalleryFragment extends PhotoPickerFragment {
  
  private static final String TAG = "n";
  /**
   * Holds the running loader. It is only created when the fragment has no images yet.
   */
  private GalleryLoadTask loadTask;
  
  /**
   * Picks which media are read and which `ImageSource` each item gets. The label is the value
   * stored in the fragment arguments.
   */
  private enum GalleryTab {
    FACES_TAB("FACES"), VIDEOS_TAB("VIDEOS"), GALLERY_TAB("GALLERY");
    /**
     * Built in the static block after all constants exist, so each of the three labels maps to
     * exactly one tab.
     */
    private static Map<String, GalleryTab> byLabel;
    private String label;
    static {
      // Static initializers of an enum run after its constants are constructed, so `values()` is
      // complete here.
      GalleryTab[] values = GalleryTab.values();
      byLabel = new HashMap<String, GalleryTab>(values.length);
      for (GalleryTab v : values) {
        byLabel.put(v.label, v);
      }
    }
    
    private GalleryTab(String label) {
      this.label = label;
    }
    
    /**
     * Returns null for an unknown label or a null label, because the map never holds a null key.
     */
    public static GalleryTab fromLabel(String label) {
      return byLabel.get(label);
    }
  }
  
  /**
   * Argument keys shared by the factory methods and `onCreate`.
   */
  private static final String TAB_TYPE = "GTT";
  private static final String ENABLE_VIDEOS = "EV";
  private static final String INJECT_FOLDER = "IF";
  private static final String FACE_DATABASE_PATH = "fdp";
   
  /**
   * Used when the arguments carry no tab label, as with `newGalleryInstance`.
   */
  private GalleryTab tab = GalleryTab.GALLERY_TAB;
  private boolean includeVideos = false;
  
  private View headerView = null;
  private String[] folderPaths = null;
      
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Bundle args = getArguments();
    // The key literal equals `TAB_TYPE`. For a gallery instance no label was stored, so
    // `getString` gives null, `fromLabel(null)` gives null, and `tab` stays `GALLERY_TAB`.
    GalleryTab gt = GalleryTab.fromLabel(args.getString("GTT"));
    if (gt != null) {
      tab = gt;
    }
    
    // A missing key reads as false.
    includeVideos = args.getBoolean(ENABLE_VIDEOS);

    // May be null, in which case the loader skips section injection.
    folderPaths = getArguments().getStringArray(INJECT_FOLDER);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.photopicker_fragment_gallery, container, false);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // The image list lives on the fragment instance, so a recreated view of the same instance
    // redraws what was already loaded instead of querying again.
    if (hasImages()) {
      refreshGrid();
    } else {
      loadTask = new GalleryLoadTask();
      // Runs on the shared pool rather than the serial default, so this load does not queue behind
      // other AsyncTasks. The folder paths become the `doInBackground` varargs.
      loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, folderPaths); 
    }
  }

  /**
   * Stores no tab label, so the fragment becomes the gallery tab. Videos are merged in when
   * `includeVideos` is true.
   */
  public static PhotoGalleryFragment newGalleryInstance(boolean includeVideos, String[] folderPaths) {
    PhotoGalleryFragment fragment = new PhotoGalleryFragment();

    Bundle args = new Bundle(2);
    args.putStringArray(INJECT_FOLDER, folderPaths);
    args.putBoolean(ENABLE_VIDEOS, includeVideos);
    fragment.setArguments(args);

    return fragment;
  }
  
  /**
   * Forces `ENABLE_VIDEOS` to false, so the faces tab reads images only.
   */
  public static PhotoGalleryFragment newFacesInstance(String faceDatabasePath, String[] folderPaths) {
    PhotoGalleryFragment fragment = new PhotoGalleryFragment();
     
    Bundle args = new Bundle(4);
    args.putString(TAB_TYPE, GalleryTab.FACES_TAB.label);
    args.putString(FACE_DATABASE_PATH, faceDatabasePath);
    args.putStringArray(INJECT_FOLDER, folderPaths);
    args.putBoolean(ENABLE_VIDEOS, false);
    fragment.setArguments(args);
    
    return fragment;
  }
  
  /**
   * Sets `ENABLE_VIDEOS` to true, but `doInBackground` checks the videos tab first, so only the
   * video loaders run.
   */
  public static PhotoGalleryFragment newVideosInstance(String[] folderPaths) {
    PhotoGalleryFragment fragment = new PhotoGalleryFragment();
     
    Bundle args = new Bundle(4);
    args.putString(TAB_TYPE, GalleryTab.VIDEOS_TAB.label);
    args.putStringArray(INJECT_FOLDER, folderPaths);
    args.putBoolean(ENABLE_VIDEOS, true);
    fragment.setArguments(args);
    
    return fragment;
  }
    
  @Override
  public View getHeaderView(View recycledView) {
    // A header view set on this fragment takes priority; otherwise the base class's blank header
    // is used.
    if (headerView != null) {
      return headerView;
    }
    return super.getHeaderView(recycledView);
  }

  /**
   * Background loader. Queries and item reads run off the UI thread. `onPreExecute`,
   * `onProgressUpdate` and `onPostExecute` run on the UI thread and touch the shared image list
   * and grid.
   */
  private class GalleryLoadTask extends AsyncTask<String, List<PickerImage>, Void> {      
    /**
     * Each query returns null once the fragment is detached, and every caller treats a null cursor
     * as nothing to load.
     */
    private Cursor queryCameraImages() {
      if (!isAttached()) {
        return null;
      }
      String[] imageProjection = {
          MediaStore.Images.Media._ID,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
          MediaStore.Images.Media.ORIENTATION,
          MediaStore.Images.Media.DATE_TAKEN };

      // Restricted to the bucket named "Camera" and ordered newest first.
      return getActivity().getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Camera"},
          MediaStore.Images.Media.DATE_TAKEN + " desc");
    }
    
    private Cursor queryOtherImages() {
      if (!isAttached()) {
        return null;
      }
      
      String[] imageProjection = {
          MediaStore.Images.Media._ID,
          MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
          MediaStore.Images.Media.ORIENTATION,
          MediaStore.Images.Media.DATE_TAKEN };

      // All buckets except "Camera", ordered by bucket name and then newest first within each
      // bucket. The merge below relies on this order.
      return getActivity().getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " NOT like ?", new String[]{"Camera"},
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ","+ MediaStore.Images.Media.DATE_TAKEN + " desc");      
    }
    
    private Cursor queryCameraVideos() {
      if (!isAttached()) {
        return null;
      }
      String[] videosProjection = {
          MediaStore.Video.Media._ID,
          MediaStore.Video.Media.DATA,
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
          MediaStore.Video.Media.DATE_TAKEN };

      return getActivity().getContentResolver().query(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videosProjection,
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Camera"},
          MediaStore.Video.Media.DATE_TAKEN + " desc");
    }
    
    private Cursor queryOtherVideos() {
      if (!isAttached()) {
        return null;
      }
      String[] videosProjection = {
          MediaStore.Video.Media._ID,
          MediaStore.Video.Media.DATA,
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
          MediaStore.Video.Media.DATE_TAKEN };

      return getActivity().getContentResolver().query(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videosProjection,
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " NOT like ?", new String[]{"Camera"},
          MediaStore.Video.Media.BUCKET_DISPLAY_NAME + ","+ MediaStore.Video.Media.DATE_TAKEN + " desc");      
    }
 
    /**
     * Interleaves two sorted cursors into one stream, like the merge step of a merge sort. At most
     * one pending item per cursor is held until it is emitted. If either cursor is null, nothing
     * is loaded, including the items of the other cursor.
     */
    private void mergeCursors(Cursor videoCursor, Cursor imageCursor, final FaceRectsDetector detector) {
      if (videoCursor == null || imageCursor == null) {
        return;
      }
      try {
        List<PickerImage> imagesBatch = new ArrayList<PickerImage>(50);
  
        videoCursor.moveToFirst();
        imageCursor.moveToFirst();
        
        // One-item lookahead per cursor. An item that loses a comparison stays here, and its
        // cursor is not advanced, so it competes again in the next round.
        PickerImage nextImage = null;
        PickerImage nextVideo = null;
        
        while (!videoCursor.isAfterLast() || !imageCursor.isAfterLast()) {
          // On cancel or detach, the partial batch is still published so already-read items reach
          // the grid before returning.
          if (isCancelled() || getActivity() == null) {
            publishProgress(imagesBatch);
            return;
          }
          
          // Rows for which `readItem` returns null (no path, or no faces on the faces tab) are
          // skipped by advancing until a usable row or the end. After this, `nextImage` is null
          // only if the cursor is exhausted.
          if (nextImage == null && !imageCursor.isAfterLast())  {
            nextImage = readItem(detector, imageCursor, MediaType.IMAGE);
            while (nextImage == null && !imageCursor.isAfterLast()) {
              imageCursor.moveToNext();
              if (!imageCursor.isAfterLast()) {
                nextImage = readItem(detector, imageCursor, MediaType.IMAGE);
              }
            }
          }
          
          if (nextVideo == null && !videoCursor.isAfterLast()) {
            nextVideo = readItem(detector, videoCursor, MediaType.VIDEO);
            while (nextVideo == null && !videoCursor.isAfterLast()) {
              videoCursor.moveToNext();
              if (!videoCursor.isAfterLast()) {
                nextVideo = readItem(detector, videoCursor, MediaType.VIDEO);
              }
            }
          }
                        
          // When only one side has an item, it is taken directly. This drains the remaining cursor
          // once the other one ends.
          if (nextImage != null && nextVideo == null)  {
            imagesBatch.add(nextImage);
            imageCursor.moveToNext();
            nextImage = null;
          } else if (nextVideo != null && nextImage == null) {
            imagesBatch.add(nextVideo);
            videoCursor.moveToNext();
            nextVideo = null;
          } else if (nextVideo != null && nextImage != null) {
            // Within one bucket the newer item goes first, and a tie goes to the image. Example:
            // an image dated 200 and a video dated 300, both in "Beach", emit the video first.
            String nextBucket = nextImage.getSectionName();
            if (nextBucket.equals(nextVideo.getSectionName())) {
              if (nextImage.getDateTaken() >= nextVideo.getDateTaken()) {
                imagesBatch.add(nextImage);
                imageCursor.moveToNext();
                nextImage = null;
              } else {
                imagesBatch.add(nextVideo);
                videoCursor.moveToNext();
                nextVideo = null;
              }
            } else {
              // Across buckets the bucket name that sorts lower goes first, by `String.compareTo`.
              // Example: an image in "Alps" beats a video in "Beach".
              if (nextImage.getSectionName().compareTo(nextVideo.getSectionName()) < 0) {
                imagesBatch.add(nextImage);
                imageCursor.moveToNext();
                nextImage = null;
              } else {
                imagesBatch.add(nextVideo);
                videoCursor.moveToNext(); 
                nextVideo = null;
              }
            }
          }
          
          // Publishes every 50 items and starts a new list, because the published list is handed
          // to the UI thread.
          if (imagesBatch.size() % 50 == 0) {
            publishProgress(imagesBatch);
            imagesBatch = new ArrayList<PickerImage>(50);
          } 
        }
  
        // Flushes the remainder, which is fewer than 50 items.
        publishProgress(imagesBatch);
        return;
      } catch (IllegalArgumentException e) {
        LogRegistry.getLogger().logException(e);
      }
    }

    /**
     * Single-cursor version of the merge. It reads rows in cursor order, drops rows that
     * `readItem` rejects, publishes in chunks of 50, and flushes the rest at the end or on cancel.
     */
    private void loadFromCursor(Cursor cursor, final FaceRectsDetector detector, MediaType mediaTypeCalled) {
      if (cursor == null) {
        return;
      }

      try {
        List<PickerImage> imagesBatch = new ArrayList<PickerImage>(50);
  
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          if (isCancelled() || getActivity() == null) {
            publishProgress(imagesBatch);
            return;
          }
  
          PickerImage p = readItem(detector, cursor, mediaTypeCalled);
          if (p != null) {
            imagesBatch.add(p);
          }
          cursor.moveToNext();
  
          if (imagesBatch.size() % 50 == 0) {
            publishProgress(imagesBatch);
            imagesBatch = new ArrayList<PickerImage>(50);
          } 
        }
  
        publishProgress(imagesBatch);
      } catch (IllegalArgumentException e) {
        LogRegistry.getLogger().logException(e);
      }

    }
    
    /**
     * Each loader owns the cursor it opens and closes it in `finally`, even if reading throws.
     */
    private void loadCameraImages(final FaceRectsDetector detector) {
      Cursor imageCursor = null;
      try {
        imageCursor = queryCameraImages();
        loadFromCursor(imageCursor, detector, MediaType.IMAGE);
      } finally {
        if (imageCursor != null) {
          imageCursor.close();
        }
      }
    }
    
    
    private void loadOtherImages(final FaceRectsDetector detector) {
      Cursor imageCursor = null;
      try {
        imageCursor = queryOtherImages();
        loadFromCursor(imageCursor, detector, MediaType.IMAGE);
      } finally {
        if (imageCursor != null) {
          imageCursor.close();
        }
      }
    }
    
    
    /**
     * Videos are read without a detector, because face filtering applies to images only.
     */
    private void loadCameraVideos() {
      Cursor videoCursor = null;
      try {
        videoCursor = queryCameraVideos();
        loadFromCursor(videoCursor, null, MediaType.VIDEO);
      } finally {
        if (videoCursor != null) {
          videoCursor.close();
        }
      }
    }
    
    private void loadOtherVideos() {
      Cursor videoCursor = null;
      try {
        videoCursor = queryOtherVideos();
        loadFromCursor(videoCursor, null, MediaType.VIDEO);
      } finally {
        if (videoCursor != null) {
          videoCursor.close();
        }
      }
    }
    
    
    /**
     * Both queries run before the merge. Each cursor that opened is closed even if the other query
     * or the merge throws.
     */
    private void loadCameraMedia(final FaceRectsDetector detector) {
      Cursor videoCursor = null;
      Cursor imageCursor = null;
      try {
        videoCursor = queryCameraVideos();
        imageCursor = queryCameraImages();

        mergeCursors(videoCursor, imageCursor, detector);
      } finally {
        if (videoCursor != null) {
          videoCursor.close();
        }
        if (imageCursor != null) {
          imageCursor.close();
        }
      }
    }
    
    private void mergeNonCameraMedia(final FaceRectsDetector detector) {
      Cursor videoCursor = null;
      Cursor imageCursor = null;
      try {
        videoCursor = queryOtherVideos();
        imageCursor = queryOtherImages();

        mergeCursors(videoCursor, imageCursor, detector);
      } finally {
        if (videoCursor != null) {
          videoCursor.close();
        }
        if (imageCursor != null) {
          imageCursor.close();
        }
      }      
    }
    
    
    /**
     * Loads in a fixed order: camera media, then injected sections, then every other bucket. This
     * becomes the order of sections in the grid.
     */
    @Override
    protected Void doInBackground(String... folderPaths) {
      Thread.currentThread().setName("GalleryLoadTask");

      Context context = getContext();
      if (context != null && isAttached()) {
        // Without read permission on external storage, nothing loads and the task ends quietly.
        // `onPostExecute` still hides the progress bar.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
          FaceRectsDetector detector = null;
          try {
            // Only the faces tab gets a detector. For the other tabs `readItem` receives null and
            // does no face work.
            if (tab == GalleryTab.FACES_TAB) {
              detector = FaceRectsDetectorHolder.getDetector(getActivity());
            }

            // The videos tab wins over `includeVideos`; otherwise the flag chooses between merged
            // media and images only.
            if (tab == GalleryTab.VIDEOS_TAB) {
              loadCameraVideos();
            } else if (includeVideos) {
              loadCameraMedia(detector);
            } else {
              loadCameraImages(detector);
            }

            // Each path is looked up in `SectionRegistry`. Paths with no registered section are
            // skipped, and each found section is published as one batch.
            if (folderPaths != null) {
              for (String folderPath : folderPaths) {
                final GallerySection injectSection = SectionRegistry.findSection(folderPath);
                if (injectSection != null) {
                  List<MediaInfo> images = injectSection.getImages();
                  addSectionImages(injectSection.getSectionName(), images);
                }
              }
            }

            // Same branch choice as the camera pass, applied to the non-camera buckets.
            if (tab == GalleryTab.VIDEOS_TAB) {
              loadOtherVideos();
            } else if (includeVideos) {
              mergeNonCameraMedia(detector);
            } else {
              loadOtherImages(detector);
            }

            try {
              // Persists face results that `readItem` indexed during this load. The database is
              // expected to be loaded already by the first face lookup.
              if (tab == GalleryTab.FACES_TAB) {
                FaceDatabase faceDb = FaceDatabase.getInstance();
                if (faceDb.isLoaded()) {
                  faceDb.save();
                } else {
                  Logger.reportAssertion("faceDb should be loaded at this point.");
                }
              }
            } catch (IOException e) {
              Logger.error(TAG, "error saving faceDb", e);
            }
          } finally {
            // The detector is released whether loading finished, was cancelled or threw.
            if (detector != null) {
              detector.release();
            }
          }
        }
      } else {
        // Reached when the fragment has no context or is detached when the task starts.
        LogRegistry.getLogger().logException(new IllegalStateException("No context or activity, aborting!"));
      }

      return null;
    }

    @Override
    protected void onPreExecute() {
      // Empties the list and redraws, so a reload does not append to the old items.
      clearImages();
      refreshGrid();
      showProgress();
    }

    @Override
    protected void onProgressUpdate(List<PickerImage>... values) {
      // The spinner is hidden as soon as the first batch arrives. Only `values[0]` is read,
      // because every `publishProgress` call here passes one list.
      hideProgress();
      List<PickerImage> results = values[0];
      addImages(results);
      refreshGrid();
    }
    
    @Override
    protected void onPostExecute(Void result) {
      hideProgress();
    }

    /**
     * Turns the cursor's current row into a `PickerImage`, or returns null when the row has no
     * path or, on the faces tab, the image has no faces or face detection is not ready. Column
     * indexes are looked up by name for each row.
     */
    private PickerImage readItem(final FaceRectsDetector detector, Cursor cursor, MediaType mediaTypeCalled) {
      PickerImage nextItem = null;
      int orientationColumn = 0;
      int bucketColumn;
      int imageColumn;
      int dateColumn;
      int idColumn;

      boolean isVideo = mediaTypeCalled == MediaType.VIDEO;
      if (isVideo) {
        idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        imageColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
      } else {
        idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        imageColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
      }

      long id = cursor.getLong(idColumn);
      String imagePath = cursor.getString(imageColumn);
      String bucketDisplayName = cursor.getString(bucketColumn);
      // Videos have no orientation column in their projection, so they are always treated as
      // unrotated.
      int orientation = isVideo ? 0 : cursor.getInt(orientationColumn);
      long dateTaken = cursor.getLong(dateColumn);
      
      if (imagePath != null) {
        boolean include = true;
        if (tab == GalleryTab.FACES_TAB && !isVideo) {
          // Reports an assertion when face detection is unavailable, then falls through to the
          // else branch below, which returns null.
          if (detector == null || !detector.isReady(DetectionMode.FACE_RECTS_ONLY)) {
            include = false;
          }
          Logger.checkTrue(include, "expecting operational face detection");

          if (detector != null && detector.isReady(DetectionMode.FACE_RECTS_ONLY)) {
            FaceDatabase faceDb = FaceDatabase.getInstance();
            if (!faceDb.isLoaded()) {
              Logger.info(TAG, "Loading FaceDB to memory");
              faceDb.loadIfNeeded(getContext());
            }

            // A null answer means the image has not been indexed yet. `FaceIndexer` then indexes
            // it, and the result decides inclusion.
            Boolean hasFaces = faceDb.hasFaces(imagePath);
            if (hasFaces == null) {
              hasFaces = FaceIndexer.indexImage(getActivity(), id, imagePath, orientation, faceDb, detector);
            }
            include = hasFaces;
          } else {
            Logger.warn(TAG, "Face detector not operational");
            return null;
          }
        }
          
        if (include) {
          // The source follows the tab. `PhotoPickerFragment` uses it to choose the thumbnail
          // loader and whether to show the zoom button.
          ImageSource source = ImageSource.GALLERY;
          if (tab == GalleryTab.VIDEOS_TAB) {
            source = ImageSource.VIDEOS;
          } else if (tab == GalleryTab.FACES_TAB) {
            source = ImageSource.FACES;
          }
          
          nextItem = new PickerImage(source, bucketDisplayName, 
              id, imagePath, mediaTypeCalled, dateTaken);
          nextItem.setNaturalOrientation(orientation);
        }
      }

      return nextItem;
    }

    /**
     * Converts injected media into picker items under the section's own name, using URIs instead
     * of media-store ids. All of them are published as a single batch.
     */
    private void addSectionImages(final String sectionName, List<MediaInfo> injectImages) {
      final List<PickerImage> pickerImages = new ArrayList<PickerImage>(injectImages.size());
      for (MediaInfo mi : injectImages) {
        ImageSource source = ImageSource.GALLERY;
        if (tab == GalleryTab.VIDEOS_TAB) {
          source = ImageSource.VIDEOS;
        } else if (tab == GalleryTab.FACES_TAB) {
          source = ImageSource.FACES;
        }

        final PickerImage pi =
            new PickerImage(source, sectionName, mi.getFullMediaUri(), mi.getThumbnailUri());
        pickerImages.add(pi);
      }

      publishProgress(pickerImages);
    }

  }

  /**
   * Registry of the sections that can be injected into the gallery,
   * looked up by folder path.
   */
  public static class SectionRegistry {
    /**
     * Keyed by folder path. Lookups of paths with no entry return null.
     */
    private static final Map<String, GallerySection> sectionsByName = new HashMap<String, GallerySection>();

    static GallerySection findSection(String path) {
      return sectionsByName.get(path);
    }
  }
  
  /**
   * The section to inject into the gallery
   */
  public static interface GallerySection {

    /**
     * Gets the name of this section, as it will appear in the gallery
     */
    String getSectionName();

    /**
     * Media of this section, added to the gallery in list order.
     */
    List<MediaInfo> getImages();
  }
}

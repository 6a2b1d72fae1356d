/*
 * Gallery page of the picker that fills the base fragment's image grid from a list of custom
 * images. When the view is created and hasImages() reports images, it only refreshes the grid.
 * Otherwise a background task reads a JSON file list and turns each file name into an image with a
 * matching "_th" thumbnail path. It publishes these in groups of ten, and each group is added to
 * the grid on the UI thread. A read or parse failure makes the error view visible through the
 * activity's UI thread.
 */
package com.ixneren.photopicker;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.photopicker.resources.LayoutIds;
import com.ixneren.photopicker.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GalleryFragment extends PhotoPickerFragment {

  View errorView;

  
  /**
   * Called from the background task, so the view change is posted to the UI thread. If the
   * fragment no longer has an activity, nothing is shown.
   */
  private void showError() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new ShowErrorRunnable(this));
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(LayoutIds.photopicker_fragment_gallery, container, false);
    errorView = root.findViewById(ViewIds.error);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Reads the two values newInstance stored. A fragment created without that factory has no
    // arguments and fails here.
    final String bucketId = getArguments().getString("cibu");
    final String requestId = getArguments().getString("ciid");
    if (hasImages()) {
      refreshGrid();
    } else {
      Context context = getActivity().getApplicationContext();
      String token = StorageDirs.getCustomImagesDir(context);
      // Without a custom images directory there is nothing to load, so the error view is shown at
      // once on the UI thread.
      if (token != null) {
        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        new LoadImagesTask(token, bucketId, requestId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
        errorView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Factory that stores the bucket and request ids under the keys that onViewCreated reads back.
   */
  public static GalleryFragment newInstance(String bucketId, String requestId) {
    Bundle args = new Bundle(3);
    args.putString("ciid", requestId);
    args.putString("cibu", bucketId);
    
    GalleryFragment result = new GalleryFragment();
    result.setArguments(args);
    return result;
  }
  
  /**
   * Loads the list off the UI thread and delivers images to the grid in batches. Progress values
   * carry the batches, and the Void result is unused.
   */
  class LoadImagesTask extends AsyncTask<Void, List<PickerImage>, Void> {

    private String bucketId;
    private String token;
    private String requestId;
    private Context context;

    LoadImagesTask(String token, String bucketId, String requestId) {
      this.requestId = requestId;
      this.bucketId = bucketId;
      this.token = token;
      // The activity is captured here, on the UI thread, and used as the context for the
      // background read.
      context = getActivity();
    }

    @Override
    protected Void doInBackground(Void... params) {
      Thread.currentThread().setName("CustomImagesLoadTask");
      String json = CustomImages.readCustomImages(context, bucketId, token, requestId);
      // A null read counts as failure: the error view is shown and no images are published.
      if (json == null) {
        showError();
        return null;
      }
      ImageListJson imageList;
      try {
        imageList = ImageListJson.parse(json);
      } catch (JSONException e) {
        LogRegistry.getLogger().logException(e);
        showError();
        return null;
      }
      
      List<PickerImage> imagesToAdd = new ArrayList<PickerImage>(10);

      // publish in batches of 10
      String imagePath = CustomImages.getCustomImagesPath(bucketId, requestId);
      for (String fileName : imageList.getFiles()) {
        // Keeps the extension and inserts "_th" before it, e.g. "a.jpg" becomes "a_th.jpg".
        String thumbName = FileUtils.getNameWithoutExtension(fileName) + "_th." + FileUtils.getExtension(fileName);
        PickerImage image = new PickerImage(ImageSource.IXNEREN, FileUtils.joinPath(imagePath, fileName), FileUtils.joinPath(imagePath,
            thumbName));
        imagesToAdd.add(image);
        // Every tenth image sends the full batch and starts a new list, so a published list is not
        // touched again. For example, 23 files give batches of 10, 10 and 3.
        if (imagesToAdd.size() % 10 == 0) {
          publishProgress(imagesToAdd);
          imagesToAdd = new ArrayList<PickerImage>(10);
        }
      }
      // Sends the remainder. This is an empty list when the file count is a multiple of ten.
      publishProgress(imagesToAdd);
      return null;
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before loading and empties the grid, so batches are not appended to
      // earlier images.
      clearImages();
      refreshGrid();
    }

    @Override
    protected void onProgressUpdate(List<PickerImage>... values) {
      // Each publishProgress call passes exactly one list, so only the first value is read.
      List<PickerImage> images = values[0];
      addImages(images);
      refreshGrid();
    }
  }

}

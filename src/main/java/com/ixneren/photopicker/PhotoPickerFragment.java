/*
 * Shared base for the picker tabs. It owns the list of `PickerImage`s shown in a
 * `SectionedImageGridView` and acts as both the grid's view factory and its click listener.
 * Subclasses add items with `addImages` or `addImage` and call `refreshGrid` to push the whole
 * list to the grid. Selection state, the image cache, options and zoom handling come from the host
 * `PhotoPickerActivity`, which the fragment must be attached to. The grid and spacing are only set
 * in `onViewCreated`, so grid calls must come after it.
 */
package com.ixneren.photopicker;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.SectionedImageGridView;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.photopicker.resources.DimenRes;
import com.ixneren.photopicker.resources.LayoutIds;
import com.ixneren.photopicker.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment of the picker panels.
 */
public class PhotoPickerFragment extends Fragment implements SectionedImageGridView.ViewFactory, SectionedImageGridView.OnImageClickListener {
  private static final String TAG = "r";
  /**
   * The items shown, in display order. Kept on the instance, so it outlives a recreated view.
   */
  private List<PickerImage> images = new ArrayList<PickerImage>();
  
  SectionedImageGridView gridView;
  private View emptyView;
  private int spacing;

  /**
   * Does nothing when there is no view yet or any more, so calls from a background task's UI
   * callbacks after the view is gone are ignored.
   */
  private void setProgressVisible(boolean progressVisible) {
    View rootView = getView();
    if (rootView == null) {
      return;
    }
    ProgressBar v = (ProgressBar) rootView.findViewById(ViewIds.progress);
    if (v != null) {
      v.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    } else {
      Logger.info(TAG, "No progress bar to show");
    }
  }

  void showProgress() {
    setProgressVisible(true);
  }
  
  void clearImages() {
    images.clear();
  }
    
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The grid asks this fragment for section headers and item views, and reports clicks back to
    // it.
    gridView = (SectionedImageGridView) view
        .findViewById(ViewIds.photopicker_available_images);
    gridView.setViewAdapter(this);
    gridView.setOnImageClickListener(this);

    int gridItemSize = (int) getResources().getDimension(DimenRes.photopicker_grid_item_size);
    gridView.setPreferredImageSize(gridItemSize);
    spacing = getResources().getDimensionPixelOffset(DimenRes.photopicker_selected_bar_spacing);
    // Blank view returned as every section's header by `getHeaderView`.
    emptyView = new View(getActivity(), null);
  }
  
  void onPickerStart() {}
  
  void onPickerStop() {}
  
  PhotoPickerActivity.PickerOptions getPickerState() {
    return getPickerActivity().getOptions();
  }
  
  protected List<PickerImage> getImageList() {
    return images;
  }
  
  PhotoPickerActivity getPickerActivity() {
    return (PhotoPickerActivity) getActivity();
  }
  
  List<PickerImage> getSelectedImages() {
    return getPickerActivity().getSelectedImages();
  }
  
  ImageDownloader getImageLoader() {
    return getPickerActivity().getImageCache();
  }
  
  boolean isAttached() {
    return getActivity() != null;
  }
  
  protected boolean hasImages() {
    return !images.isEmpty();
  }

  void hideProgress() {
    setProgressVisible(false);
  }
  
  /**
   * Passes the full list each time, not just new items. It needs `gridView`, which is only set in
   * `onViewCreated`.
   */
  void refreshGrid() {
    gridView.setImages(images);
  }

  @Override
  public void onImageClick(SectionedImageGridView.GridItem clickedItem, View view) {
    PickerImage item = (PickerImage) clickedItem;
    ImageView imageView = (ImageView) view.findViewById(ViewIds.image);
    // Acts only once the cell shows a loaded bitmap, so taps before the thumbnail has loaded are
    // ignored. The grid is then redrawn so the selection markers update.
    if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
      getPickerActivity().onImageSelected(bitmap, item, view);
      refreshGrid();
    }
  }

  @Override
  public void onImageClick(SectionedImageGridView.GridItem clickedItem) {
    List<String> sectionNames = gridView.getSectionNames();
    // With a single section there is nothing to jump to, so no dialog opens.
    if (sectionNames.size() > 1) {
      String[] sectionNamesArray = new String[sectionNames.size()];
      sectionNames.toArray(sectionNamesArray);
      // The clicked item's section starts checked. If its name is absent, `indexOf` returns -1 and
      // no entry is checked.
      int initialPosition = sectionNames.indexOf(clickedItem.getSectionName());
      new AlertDialog.Builder(getActivity())
          .setNegativeButton(android.R.string.cancel, null)
          .setSingleChoiceItems(sectionNamesArray, initialPosition, new SectionChoiceListener(this, sectionNamesArray))
          .show();
    }
  }

  @Override
  public View getHeaderView(View recycledView) {
    return emptyView;
  }

  @Override
  public View getItemView(int index, View convertView) {
    View view = convertView;

    // A new header view is inflated only when the grid has none to reuse.
    if (view == null) {
      LayoutInflater vi =
          getActivity()
              .getLayoutInflater();
      view =
          vi.inflate(
              LayoutIds.photopicker_item_section_header, null);
    }

    PickerImage item = (PickerImage) gridView.getItem2(index);
    TextView sectionTextView = (TextView) view
        .findViewById(ViewIds.name);
    sectionTextView.setText(item.getSectionName());
    View spinnerArrow = view.findViewById(ViewIds.spinner_arrow);
    // The arrow is shown under the same condition that lets the section dialog open, which is two
    // or more sections.
    spinnerArrow.setVisibility(gridView.getNumberOfSections() >= 2 ? View.VISIBLE : View.GONE);
    return view;
  }

  @Override
  public View getItemViewRecycling(int index, View convertView,
      View parent) {
    View view = convertView;

    if (view == null) {
      // Padding is applied to the parent only when a fresh cell is inflated. Reused cells keep
      // what was set then.
      parent.setPadding(spacing, spacing, spacing, spacing);
      LayoutInflater vi =
          getActivity()
              .getLayoutInflater();
      view =
          vi.inflate(
              LayoutIds.photopicker_item_grid_image, null);
    }
    
    GridImageView imageView = (GridImageView) view.findViewById(ViewIds.image);
    TipHandlerRegistry.get().attachView(imageView);
    View selectedIndicator = view.findViewById(ViewIds.is_selected);

    // Indexes the fragment's own list, so `index` must match the list last passed in
    // `refreshGrid`.
    PickerImage item = images.get(index);
    imageView.setRotateAngle(item.getNaturalOrientation());

    // Selection is looked up in the activity's list on every bind, so the marker reflects the
    // current selection after each refresh.
    boolean isSelected = getSelectedImages().contains(item);
    selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);

    View zoomButton = view.findViewById(ViewIds.zoom_in_button);
    // Only local media (gallery, videos, faces) get a zoom button, and each bind attaches a
    // listener capturing the current item, view and index.
    if (item.getSource() == ImageSource.GALLERY || item.getSource() == ImageSource.VIDEOS || item.getSource() == ImageSource.FACES) {
      zoomButton.setVisibility(View.VISIBLE);
      zoomButton.setOnClickListener(new ZoomClickListener(this, item, imageView, index));
    } else {
      zoomButton.setVisibility(View.GONE);
    }
    
    View videoIndicator = view.findViewById(ViewIds.video_indicator);
    boolean isVideo = item.isVideo();
    videoIndicator.setVisibility(isVideo ? View.VISIBLE : View.GONE);

    String path = item.getThumbnailUri();

    ImageDownloader imageDownloader = getImageLoader();

    
    switch (item.getSource()) {
      case GALLERY:
      case VIDEOS:
      case FACES:
        // Local items without a thumbnail URI fall back to their full media URI. Videos go through
        // the video loader to get a frame.
        if (path == null) {
          if (item.isVideo()) {
            imageDownloader.loadVideo(item.getFullMediaUri(), imageView);
          } else {
            imageDownloader.loadFile(item.getFullMediaUri(), imageView);
          }
        } else {
          imageDownloader.loadFile(path, imageView);
        }
        break;
        
      default:
        if (path != null) {
          imageDownloader.load(path, imageView);
        } else {
          // Clears the image so a reused cell does not keep showing the previous item.
          imageView.setImageDrawable(null);
        }
        break;
    }

    return view;
  }

  void addImages(List<PickerImage> results) {
    images.addAll(results);
  }
  
  void addImage(PickerImage image) {
    images.add(image);
  }
}

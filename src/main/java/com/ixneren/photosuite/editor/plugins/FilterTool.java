/*
 * Lays a chosen filter over the photo as an overlay with adjustable opacity. createToolbarView
 * builds the filter icon strip and the opacity seek bar, which resetUndoState then resets. Each
 * icon click starts a FilterTask, whose result is stored in originalBitmap; onDraw2 draws that
 * overlay at the current alpha, and onHostReady paints it into the image bitmap.
 */
package com.ixneren.photosuite.editor.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;

import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.HorizontalIconListView;
import com.ixneren.common.android.HorizontalIconListView.IconSource;
import com.ixneren.common.android.HorizontalIconListView.ScaleType;
import com.ixneren.common.android.HorizontalIconListView.SelectionMarkType;
import com.ixneren.common.android.Logger;
import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.ImageFilter;
import com.ixneren.imagefilters.ImageFilter.FilterCanvas;
import com.ixneren.imagefilters.ImageFilters;
import com.ixneren.imagefilters.ImageFilters.FilterType;
import com.ixneren.photosuite.editor.gallery.FilterProviderHolder;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterTool extends PhotoTool implements ToolSeekBar.OnSeekBarChangeListener {
  /**
   * Built once when the class loads, in the provider's filter order; createToolbarView adds icons
   * in that same order, so a clicked position indexes straight into this list. NONE gets a
   * centered cancel icon with no name.
   */
  private static List<FilterItem> filterItems = new ArrayList<FilterItem>();
  static {
    List<FilterType> filters = Arrays.asList(FilterProviderHolder.getFilterProvider().getFilters());
    for (FilterType filter : filters) {
      HorizontalIconListView.IconSource iconSource;
      if (filter == FilterType.NONE) {
        iconSource = new HorizontalIconListView.IconSource(DrawableIds.ic_cancel);
        iconSource.setScaleType2(ScaleType.CENTER);
      } else {
        iconSource = new HorizontalIconListView.IconSource(filter.getIconResId(), filter.getNameResId());
      }
      filterItems.add(new FilterItem(iconSource, filter));
    }
  }

  /**
   * Holds the image copy made by resetUndoState, then each filter result; null after a stop.
   */
  private Bitmap originalBitmap;
  private int selectedIndex;

  HorizontalIconListView iconList;
  /**
   * While true, onDraw2 draws no overlay; a filter click clears it and resetUndoState sets it
   * again.
   */
  boolean showOriginal = true;
  View secondaryView;
  ToolSeekBar alphaSeekBar;
  /**
   * Overlay opacity from 0 to 255, the seek bar's range.
   */
  int alpha;

  private Matrix filterMatrix = new Matrix();
  Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  @Override
  public boolean isBackBlocked() {
    return true;
  }

  @Override
  public void stopIfRunning() {
    // With the bitmap dropped, onDraw2 and onHostReady skip the overlay after a stop.
    originalBitmap = null;
    if (alphaSeekBar != null) {
      alphaSeekBar.setOnSeekBarChangeListener(this);
    }
    if (iconList != null) {
      // Removing the click listener stops the strip from starting new filter tasks.
      iconList.setOnIconClickListener(null);
    }
    super.stopIfRunning();
  }

  @Override
  public void resetUndoState() {
    super.resetUndoState();
    setTouchMode(TouchMode.BLOCK);
    selectedIndex = 0;
    iconList.setSelectedIndex(selectedIndex);
    originalBitmap = getImageBitmap().copy(getImageBitmap().getConfig(), true);
    alpha = 255;
    alphaSeekBar.setProgress(alpha);
    showOriginal = true;
    setInteractive(true);
    float zoom = toPixels(48);
    getHost().setRotation(getScreenWidth() / 2, getScreenHeight() / 2, zoom);
    int midX = (int) DensityUtils.dpToPx(getContext(), 36);
    setHostMode(midX);
  }

  @Override
  public View createToolbarView() {
    View toolbarView = getLayoutInflater().inflate(LayoutIds.plugin_filter, null);

    secondaryView = getLayoutInflater().inflate(LayoutIds.plugin_filter_secondary, null);
    alphaSeekBar = (ToolSeekBar) secondaryView.findViewById(ViewIds.filter_alpha);
    alphaSeekBar.setMax(255);
    alphaSeekBar.setProgress(alpha);
    alphaSeekBar.setOnSeekBarChangeListener(this);

    iconList = (HorizontalIconListView) toolbarView.findViewById(ViewIds.palette_filters);
    iconList.setSelectedColor(getContext().getResources().getColor(ColorResourceIds.photosuite_editor_background_toolbar_selected));
    iconList.setSelectionMarkType(SelectionMarkType.RECT);

    List<HorizontalIconListView.IconSource> icons = new ArrayList<HorizontalIconListView.IconSource>(filterItems.size());
    for (FilterItem item : filterItems) {
      icons.add(item.icon);
    }

    iconList.setIcons(icons);
    iconList.setOnIconClickListener(new FilterIconClickListener(this));

    return toolbarView;
  }

  @Override
  public void onDraw2(Canvas canvas) {
    // Nothing is drawn until a filter is picked; after that the result is drawn through the matrix
    // computeImageMatrix fills, at the chosen alpha.
    if (showOriginal || originalBitmap == null) {
      return;
    }
    computeImageMatrix(filterMatrix);
    filterPaint.setAlpha(alpha);
    canvas.drawBitmap(originalBitmap, filterMatrix, filterPaint);
  }


  // Applies the chosen filter to a copy of the image off the UI thread.
  public class FilterTask extends AsyncTask<Integer, Void, FilterCanvas> {

    @Override
    protected void onPreExecute() {
      if (!isRunning()) {
          return;
      }
      // Makes room for twice the current image's byte count before the background copy is taken.
      bitmapStore.ensureMemory(2 * BitmapHelper.getByteCount(getImageBitmap()));
    }

    @Override
    protected ImageFilter.FilterCanvas doInBackground(Integer... params) {
      int index = params[0];
      // A repeat of the selected index returns null, so onPostExecute only hides the busy
      // indicator.
      if (index == selectedIndex) {
        return null;
      }
      // Set before filtering, so a failed or stopped run still counts as this index.
      selectedIndex = index;
      FilterItem item = filterItems.get(index);
      ImageFilter imageFilter = ImageFilters.createFilter(item.filter);
      if (!isRunning()) {
          return null;
      }
      Bitmap input = getImageBitmap().copy(getImageBitmap().getConfig(), true);
      if (!isRunning()) {
          return null;
      }

      FilterCanvas result = null;
      try {
          result = imageFilter.apply(getContext(), input, null);
      } catch (FilterException e) {
          Logger.error("ApplyFilterTask", "Error appying filter:", e);
      }

      return result;
    }

    @Override
    protected void onPostExecute(FilterCanvas result) {

          if (getHost() == null) {
              return;
          }

          // The busy indicator goes even when the tool has stopped or the filter gave no result.
          getHost().hideProgress();

          if (!isRunning()) {
              return;
          }

          if (result != null) {
              Bitmap resultBitmap = result.getBitmap();
              if (resultBitmap != null) {
                  // The result is kept as an immutable copy; choosing index 0 clears the change
                  // flag.
                  originalBitmap = resultBitmap.copy(resultBitmap.getConfig(), false);
                  setHasChanges(selectedIndex != 0);
                  invalidateHost();
              }
          }
      }

  }

  @Override
  public void onHostReady() {
      if (originalBitmap != null) {
          Bitmap destinationBitmap = getImageBitmap();
          Canvas canvas = new Canvas(destinationBitmap);
          filterPaint.setAlpha(alpha);
          canvas.drawBitmap(originalBitmap, 0, 0, filterPaint);
      }
  }


  static class FilterItem {
    public FilterItem(IconSource icon, FilterType filter) {
      super();
      this.icon = icon;
      this.filter = filter;
    }

    private IconSource icon;
    private FilterType filter;
  }

  @Override
  public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
      alpha = progress;
      if (fromUser) {
          // Shows opacity as a whole percent using integer division, e.g. 128 gives 12800 / 255 =
          // 50.
          showSeekBarTip(seekBar, formatPercent(alpha * 100 / 255));
      }
      invalidateHost();
  }

  @Override
  public void onStopTrackingTouch(ToolSeekBar seekBar) {
      setTip(null);
  }

  @Override
  public void onStartTrackingTouch(ToolSeekBar seekBar) {
      showSeekBarTip(seekBar, formatPercent(alpha * 100 / 255));
  }




}

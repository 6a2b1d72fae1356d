/*
 * Shows a dialog fragment with a grid of bubble shapes from a ShapeCatalog and reports the chosen
 * shape's id, or a cancel, to a registered BubbleSelectListener. onCreateDialog builds an untitled
 * AlertDialog around the inflated grid and makes this fragment the grid's click listener. It also
 * attaches show and dismiss listeners, and the show listener later routes the cancel button
 * through onDismissed. The adapter draws shapes by position and the click handler reads ids by the
 * same position, so both lists must follow one order.
 */
package com.ixneren.textpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixneren.common.android.textrendering.ShapeCatalog;

public class BubblePickerDialog extends android.support.v4.app.DialogFragment implements AdapterView.OnItemClickListener {

  /**
   * The adapter reads getShapes() and the click handler reads getShapeIds(), so index i of each
   * must refer to the same bubble.
   */
  private ShapeCatalog bubbleSet = new ShapeCatalog();
  /**
   * May be null, and each use checks for that first.
   */
  private BubbleSelectListener listener;

  /**
   * Reached from the cancel button and from the dismiss listener. It notifies the listener of the
   * cancel, then dismisses the fragment.
   */
  final void onDismissed() {
    if (listener != null) {
      listener.onCancelled();
    }
    dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View contentView = getActivity().getLayoutInflater().inflate(R.layout.textpicker_dialog_bubbles, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The null handler is replaced in DialogShowListener, because AlertDialog creates its buttons
    // only once it is shown.
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.setView(contentView);
    final AlertDialog dialog = builder.create();
    // Requested before the dialog is shown, since window features must be set before its content
    // is installed.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    GridView grid = (GridView)contentView.findViewById(R.id.bubbles_grid);
    BubbleAdapter adapter = new BubbleAdapter(getActivity());
    grid.setAdapter(adapter);
    grid.setOnItemClickListener(this);
    dialog.setOnShowListener(new DialogShowListener(this, dialog));
    dialog.setOnDismissListener(new DialogDismissListener(this));
    return dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (listener != null) {
      // The position indexes straight into the id array, so tapping the third cell reports
      // getShapeIds()[2].
      int bubbleId = bubbleSet.getShapeIds()[position];
      listener.onSelected(bubbleId);
    }
    dismiss();
  }

  public void setListener(BubbleSelectListener listener) {
    this.listener = listener;
  }

  public interface BubbleSelectListener {
    public void onSelected(int id);
    public void onCancelled();
  }

  /**
   * An inner class, so it can read the fragment's catalog and resources. Clicks use only the
   * position, not getItem or getItemId.
   */
  public class BubbleAdapter extends BaseAdapter {
    private Context context;

    public BubbleAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getCount() {
     return bubbleSet.getShapes().size();
     }

    @Override
    public Object getItem(int i) {
      return null;
     }

    @Override
    public long getItemId(int i) {
      return 0;
     }

    @Override
    public View getView(int i, View cell, ViewGroup viewGroup) {
      final int padding = (int) getResources().getDimension(R.dimen.textpicker_bubbles_grid_padding);
      // The cell side is the item size minus padding on both sides. For example, an item size of
      // 60px with 6px padding gives 48px.
      final int length = (int) getResources().getDimension(R.dimen.textpicker_bubbles_grid_item_size) - 2 * padding;

      ImageView imageView;
      // Only new cells get layout params, padding and scale type. Recycled cells keep theirs and
      // just get a new bitmap.
      if (cell == null) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new GridView.LayoutParams(length, length));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      } else {
        imageView = (ImageView) cell;
      }

      // A new bitmap of the cell size is drawn at the origin at scale 1.0 on every bind.
      Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
      bubbleSet.getShapes().get(i).drawOn(bitmap, 0, 0, 1.0f, false);
      imageView.setImageBitmap(bitmap);
      return imageView;
      }
  }
}

/*
 * Base for the factories of each row type: subclasses inflate the views. createRowHolder then adds
 * horizontal padding that depends on orientation and records a top margin on the holder.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.common.android.DensityUtils;

public abstract class RowFactory {
  public abstract RowViewHolder createViewHolder(ViewGroup parent);

  public final RowViewHolder createRowHolder(ViewGroup parent) {
    RowViewHolder holder = createViewHolder(parent);
    int parentWidth = parent.getWidth();
    View v = holder.content;

    int horizontalGap = getHorizontalPadding(parent.getContext());
    v.setPadding(horizontalGap, v.getPaddingTop(), horizontalGap, v.getPaddingBottom());
    // Example: a 1080 px wide parent with 42 px of padding stores 1080 - 84 = 996. Before the
    // parent is laid out its width is 0, which gives a negative value.
    holder.setTopMargin(parentWidth - (horizontalGap * 2));

    return holder;
  }

  public static int getHorizontalPadding(Context context) {
    // Wider side padding in landscape
    boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    return (int) DensityUtils.dpToPx(context, isLandscape ? 48 : 16);
  }


}

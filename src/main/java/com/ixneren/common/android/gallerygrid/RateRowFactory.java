/*
 * Creates RateViewHolder instances for rating rows; the holder wires its three rating areas once,
 * when this factory creates it.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

public class RateRowFactory extends RowFactory {

  @Override
  public RowViewHolder createViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_rate, parent, false);
    return new RateViewHolder((ViewGroup) v);
  }

}

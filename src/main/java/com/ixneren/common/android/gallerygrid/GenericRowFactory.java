/*
 * Creates holders for container rows by inflating the generic layout, whose root must be a
 * ViewGroup, without attaching it to the parent.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

class GenericRowFactory extends RowFactory {
  @Override
  public RowViewHolder createViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_generic_layout, parent, false);
    return new ContainerViewHolder((ViewGroup) v);
  }
}

/*
 * Creates the gallery row holder by inflating the row layout without attaching it, and wraps its
 * root as the content that GalleryRow.bind fills.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GalleryRowFactory extends RowFactory {
    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(com.ixneren.facebook.LayoutIds.gallery_row_items, parent, false);
        return new GalleryRowHolder((ViewGroup) rowView);
    }
}

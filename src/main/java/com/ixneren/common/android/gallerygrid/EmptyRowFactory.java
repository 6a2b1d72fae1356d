/*
 * Creates holders for fixed-height spacer rows by inflating the empty row layout, using the parent
 * only for layout parameters.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

class EmptyRowFactory extends RowFactory {
	@Override
	public RowViewHolder createViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_empty, parent, false);
		return new EmptyViewHolder((ViewGroup) v);
	}
}

/*
 * Creates title holders for header rows from the header layout, which must contain the title and
 * more views the holder looks up.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

public class HeaderRowFactory extends RowFactory {
	@Override
	public RowViewHolder createViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_header, parent, false);
		return new TitleViewHolder((ViewGroup) v);
	}
}

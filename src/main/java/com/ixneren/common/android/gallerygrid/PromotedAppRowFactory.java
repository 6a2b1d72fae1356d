/*
 * Creates ImageTextHolder instances for promoted app rows by inflating the promoted app layout
 * without attaching it to the parent.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

public class PromotedAppRowFactory extends RowFactory {
	@Override
	public RowViewHolder createViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_promoted_app, parent, false);
		return new ImageTextHolder((ViewGroup) v);
	}
}

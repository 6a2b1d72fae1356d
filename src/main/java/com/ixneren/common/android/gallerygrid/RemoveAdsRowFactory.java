/*
 * Creates plain RowViewHolder instances from the remove-ads promotion layout; RowTypes registers
 * this factory for the CLICK type.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

public class RemoveAdsRowFactory extends RowFactory {
	@Override
	public RowViewHolder createViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_remove_ads_promotion, parent, false);
		return new RowViewHolder((ViewGroup) v);
	}
}

/*
 * Holder for header rows that looks up the title text view and the more view once, at creation, so
 * binding does not search the view tree again.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources3.ViewIds;

public class TitleViewHolder extends RowViewHolder {
	private TextView titleView;
	private View moreView;

	public TitleViewHolder(ViewGroup v) {
		super(v);
		this.titleView = (TextView) v.findViewById(ViewIds.title);
		this.moreView = v.findViewById(ViewIds.more);
	}

	public View getMoreView() {
		return moreView;
	}

	public TextView getTitleView() {
		return titleView;
	}
}

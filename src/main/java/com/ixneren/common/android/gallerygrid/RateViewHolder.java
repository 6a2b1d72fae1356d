/*
 * Holder for the rating row that sets the title text and attaches one click handler to each rating
 * area when it is created. The handlers keep a reference to this holder and read listener only
 * when tapped. Rebinding therefore changes the target without wiring the views again.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources3.StringIds;
import app.resources3.ViewIds;

public class RateViewHolder extends RowViewHolder {
	RateRowItem.RateListener listener;

	public RateViewHolder(ViewGroup v) {
		super(v);

		Resources res = v.getResources();
		String titleText = res.getString(StringIds.please_rate_app, res.getString(StringIds.app_name));
		((TextView) v.findViewById(ViewIds.text_how_happy_with_app)).setText(titleText);

		v.findViewById(ViewIds.layout_rate_bad).setOnClickListener(new BadClickListener(this));
		v.findViewById(ViewIds.layout_rate_neutral).setOnClickListener(new NeutralClickListener(this));
		v.findViewById(ViewIds.layout_rate_good).setOnClickListener(new GoodClickListener(this));
	}

	public void setListener(RateRowItem.RateListener rateListener) {
		this.listener = rateListener;
	}
}

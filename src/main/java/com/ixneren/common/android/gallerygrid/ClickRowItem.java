/*
 * Row item that makes a whole row clickable and forwards taps to a listener supplied later, or
 * turns clicking off when none is set.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

public class ClickRowItem extends RowItem implements View.OnClickListener {
	private View.OnClickListener clickListener;

	public ClickRowItem() {
		super(RowTypes.CLICK);
		clickListener = null;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		clickListener.onClick(v);
	}

	@Override
	public void bind(RowViewHolder holder) {
		// A recycled holder must have both the flag and the listener reset here, or a previous
		// row's listener would stay attached.
		if (clickListener == null) {
			holder.content.setClickable(false);
			holder.content.setOnClickListener(null);
		} else {
			holder.content.setClickable(true);
			holder.content.setOnClickListener(this);
		}
	}
}

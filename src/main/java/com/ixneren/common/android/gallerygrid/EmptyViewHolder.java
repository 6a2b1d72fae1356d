/*
 * Holder for spacer rows; FixedHeightRowItem sets its minimum height at bind time.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public class EmptyViewHolder extends RowViewHolder {
	public EmptyViewHolder(ViewGroup v) {
		super(v);
	}
}

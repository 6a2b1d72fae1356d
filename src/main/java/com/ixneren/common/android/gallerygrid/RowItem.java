/*
 * Base for row items. Each holds its RowType, resolved from the int id through RowTypes at
 * construction. It also carries a top margin and an optional bind callback, which ContentGridView
 * applies after bind. A custom type must therefore be registered before any item of it is built.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

public abstract class RowItem {
	public interface RowBindListener {
		void onBind(View view);
	}

	private int topMargin = 0;
	private RowType rowType;
	private RowBindListener bindListener = null;

	public RowItem(int rowType) {
		this.rowType = RowTypes.get(rowType);
	}

	public abstract void bind(RowViewHolder holder);

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getTopMargin() { return topMargin; }

	public RowType getRowType() { return rowType; }

	RowBindListener getBindListener() {
		return bindListener;
	}

	public void setBindListener(RowBindListener bindListener) {
		this.bindListener = bindListener;
	}
}

/*
 * Spacer row that gives an empty holder a minimum height, in pixels as setMinimumHeight takes it.
 */
package com.ixneren.common.android.gallerygrid;

public class FixedHeightRowItem extends RowItem {
	private int height;
	public FixedHeightRowItem(int height) {
		super(RowTypes.FIXED_HEIGHT);
		this.height = height;
	}

	@Override
	public void bind(RowViewHolder holder) {
		EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
		emptyHolder.content.setMinimumHeight(height);
	}
}

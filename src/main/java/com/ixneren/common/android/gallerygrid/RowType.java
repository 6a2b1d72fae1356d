/*
 * Pairs a view type id with the factory that creates holders for it; both are fixed once built.
 */
package com.ixneren.common.android.gallerygrid;

public class RowType {
	private final int viewType;

	private final RowFactory factory;

	RowType(int viewType, RowFactory factory) {
		this.viewType = viewType;
		this.factory = factory;
	}

	int getViewType() {
		return viewType;
	}

	RowFactory getFactory() {
		return factory;
	}
}

/*
 * Holder for rows whose content is a plain ViewGroup filled at bind time.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public class ContainerViewHolder extends RowViewHolder {
	public ContainerViewHolder(ViewGroup v) {
		super(v);
	}
}

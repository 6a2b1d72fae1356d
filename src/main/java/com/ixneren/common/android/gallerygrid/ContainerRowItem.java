/*
 * Row item whose content comes either from a layout resource or from an existing ViewGroup,
 * depending on which constructor was used. Each bind first empties the holder's container, so a
 * recycled holder keeps no children from a previous row. It then adds the content and applies the
 * optional click and touch listeners.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContainerRowItem extends RowItem {
	private enum ContentSource {
		RESOURCE,
		VIEWGROUP
	}
	private ContentSource source;
	private int layoutResId;
	private ViewGroup view;
	private View.OnClickListener clickListener;
	private View.OnTouchListener touchListener;

	public ContainerRowItem(int layoutResId) {
		super(RowTypes.CONTAINER);
		this.layoutResId = layoutResId;
		source = ContentSource.RESOURCE;
	}

	public ContainerRowItem(ViewGroup view) {
		super(RowTypes.CONTAINER);
		this.view = view;
		source = ContentSource.VIEWGROUP;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void bind(RowViewHolder holder) {
		ContainerViewHolder containerHolder = (ContainerViewHolder) holder;
		ViewGroup vg = containerHolder.getContent();
		// Because the container is cleared on every bind, a RESOURCE row inflates fresh views each
		// time it is bound.
		vg.removeAllViews();

		if(source == ContentSource.RESOURCE) {
			LayoutInflater.from(vg.getContext()).inflate(layoutResId, vg);
		} else {
			// Detach the view from any previous row before reusing it
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			vg.addView(view);
		}
		// Listeners are set even when null, so a recycled holder drops the listeners of the row it
		// showed before.
		containerHolder.content.setClickable(clickListener != null);
		containerHolder.content.setOnClickListener(clickListener);
		containerHolder.content.setOnTouchListener(touchListener);
	}
}

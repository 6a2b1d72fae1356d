/*
 * Header row item that sets the title text, shows or hides the more view, and makes the row
 * clickable only when a listener is set. It can also hide the whole row. It remembers the last
 * bound root view, so setVisible can apply a change at once. Before the first bind, the flag is
 * only stored and bind applies it.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.View;

public class TitleRowItem extends RowItem implements View.OnClickListener {
	private String title;
	private View rootView;
	private boolean moreVisible = true;
	private View.OnClickListener clickListener = null;

	private boolean visible = true;
	public TitleRowItem(String title, boolean moreVisible) {
		super(RowTypes.HEADER);
		this.title = title;
		this.moreVisible = moreVisible;
	}

	private void applyVisibility() {
		if(visible) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden header takes no space in the list.
			rootView.setVisibility(View.GONE);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if(rootView != null) {
			applyVisibility();
		}
	}

	@Override
	public void onClick(View v) {
		clickListener.onClick(v);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void bind(RowViewHolder holder) {
		TitleViewHolder titleHolder = (TitleViewHolder) holder;
		titleHolder.getTitleView().setText(title);
		titleHolder.getMoreView().setVisibility(moreVisible? View.VISIBLE: View.GONE);

		if (clickListener == null) {
			titleHolder.content.setClickable(false);
			titleHolder.content.setOnClickListener(null);
		} else {
			titleHolder.content.setClickable(true);
			titleHolder.content.setOnClickListener(this);
		}
		rootView = titleHolder.content;
		applyVisibility();
	}
}

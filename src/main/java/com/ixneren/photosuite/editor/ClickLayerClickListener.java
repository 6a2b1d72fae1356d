/*
 * Forwards taps on the help video's click layer to HelpVideoFragment.togglePlayback, passing the
 * stored play-button view rather than the tapped one.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class ClickLayerClickListener implements View.OnClickListener {
	final HelpVideoFragment fragment;
	final View view;

	ClickLayerClickListener(HelpVideoFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}
	public void onClick(View v) {
		fragment.togglePlayback(view);
	}
}

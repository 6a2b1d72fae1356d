/*
 * Export callback for the save button that gets a shareable Uri for the saved file, then marks the
 * button as saved and makes its layout unclickable. If getting the Uri throws IOException, the
 * exception is logged and the button shows the error state instead.
 */
package com.ixneren.photobooth.lib;

import android.net.Uri;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.SaveButton;
import com.ixneren.photosuite.editor.EditorUtils;

import java.io.IOException;

class SaveToGalleryResultListener implements PhotoboothActivity.UriCallback {
	final SaveClickListener owner;
	
	SaveToGalleryResultListener(SaveClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onExported(Uri uri) {
		try {
			EditorUtils.getShareableUri(owner.activity, uri.getPath());
			owner.activity.saveToGalleryLabel.setText(StringResources.saved_to_gallery);
			owner.activity.saveToGalleryButton.setState(SaveButton.State.SAVED);
			owner.activity.saveToGalleryLayout.setClickable(false);
		} catch (IOException e) {
			LogRegistry.getLogger().logException(e);
			owner.activity.saveToGalleryLabel.setText(StringResources.error_saving_to_gallery_short_message);
			owner.activity.saveToGalleryButton.setState(SaveButton.State.ERROR);
		}
	}
}

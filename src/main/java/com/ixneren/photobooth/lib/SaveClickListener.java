/*
 * Save button handler that switches the button to the saving state. It then exports the image,
 * without the progress indicator, as a PNG named by a new document id in the photobooth directory.
 * SaveToGalleryResultListener sets the final state on success. When no directory is available, the
 * error state and a toast are shown right away.
 */
package com.ixneren.photobooth.lib;

import android.view.View;
import android.widget.Toast;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.SaveButton;
import com.ixneren.photosuite.editor.DocumentStorage;

class SaveClickListener implements View.OnClickListener {
	final PhotoboothActivity activity;
	
	SaveClickListener(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.saveToGalleryButton.setState(SaveButton.State.SAVING);
		activity.saveToGalleryLabel.setText(StringResources.saving_to_gallery);
		// A new document id is used as the file base name here.
		String randomString = DocumentStorage.newDocumentId(activity);
		String dir = DocumentStorage.getPhotoboothDir(activity);
		if (dir != null) {
			String fileName = randomString + ".png";
			String path = FileUtils.joinPath(dir, new String[]{fileName});
			activity.exportImage(path, false, new SaveToGalleryResultListener(this));
		} else {
			activity.saveToGalleryLabel.setText(StringResources.error_saving_to_gallery_short_message);
			activity.saveToGalleryButton.setState(SaveButton.State.ERROR);
			Toast.makeText(activity, activity.getString(StringResources.error_storage_should_be_available), Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Completion listener for the save-to-gallery share target. The first completion switches the
 * status label to its short saved text, sets the button to SAVED and shows a toast, singular or
 * plural by item count. Later completions see SAVED and return.
 */
package com.ixneren.photosuite.editor;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import app.resources3.StringIds;

import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.ShareBuilder;

import java.util.List;

final class SaveToGalleryListener implements ShareBuilder.ShareCompletionListener {
    final SaveButton saveButton;
    final boolean multipleItems;
    final TextView statusText;
    final Activity activity;

    SaveToGalleryListener(SaveButton button,
                          boolean multipleItems, TextView statusText,
                          Activity activity) {
        saveButton = button;
        this.multipleItems = multipleItems;
        this.statusText = statusText;
        this.activity = activity;
    }

    @Override
    public void onShared(ShareBuilder task,
                         List<Uri> uris) {
        if (saveButton.getState().equals(SaveButton.State.SAVED)) {
            return;
        }

        // multipleItems comes from the caller and is true when more than one Uri was shared.
        int savedMessageId = multipleItems ? StringIds.saved_to_gallery_plural
                : StringIds.saved_to_gallery;

        statusText.setText(StringIds.saved_to_gallery_short);
        saveButton.setState(SaveButton.State.SAVED);

        Toast.makeText(activity, savedMessageId, Toast.LENGTH_SHORT).show();
    }
}

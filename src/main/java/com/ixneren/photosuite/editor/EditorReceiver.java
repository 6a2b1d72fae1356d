/*
 * Broadcast receiver that refreshes the gallery fragment on every intent it receives, without
 * looking at the intent's action or extras.
 */
package com.ixneren.photosuite.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EditorReceiver extends BroadcastReceiver {
    final GalleryFragment editor;

    EditorReceiver(GalleryFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        editor.updateGallery();
    }
}

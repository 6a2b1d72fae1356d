/*
 * Long-press handler for a face item that asks the holder's activity to confirm removal of the
 * face at the holder's position. The position is read at press time, and the confirmation call's
 * result is returned as the consumed flag.
 */
package com.ixneren.photobooth.lib;

import android.view.View;

class LongClickItemListener implements View.OnLongClickListener {
    final PhotoboothActivity.FaceViewHolder item;
    final PhotoboothActivity activity;

    LongClickItemListener(PhotoboothActivity.FaceViewHolder faceViewHolder, PhotoboothActivity photoboothActivity) {
        this.item = faceViewHolder;
        this.activity = photoboothActivity;
    }

    public boolean onLongClick(View view) {
        return this.item.activity.confirmFaceRemoval(this.item.position);
    }
}

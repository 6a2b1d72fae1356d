package com.ixneren.photosuite.editor;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StoragePermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The gallery is opened before the permission request, so it shows even if the user then
        // denies access.
        activity.openGalleryView();
        // The request code must match the code the activity checks when the permission result comes
        // back.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, MainActivity.REQUEST_STORAGE_PERMISSION);
    }
}

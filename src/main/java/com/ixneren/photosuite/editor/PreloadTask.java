/*
 * Waits off the main thread for app startup to finish, then opens the editor for one document.
 * Before the wait it locks the screen orientation, hides the fab and shows a loading message.
 * Afterwards it undoes those steps and calls openEditor with the stored document id, bitmap and
 * image view.
 */
package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import base.app.general.R;
import app.startup.StartupTasks;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;

class PreloadTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    final String documentId;
    final Bitmap bitmap;
    final ImageView imageView;

    PreloadTask(MainActivity activity, String documentId, Bitmap bitmap, ImageView imageView) {
        this.activity = activity;
        this.documentId = documentId;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            StartupTasks.awaitStartup();
        } catch (InterruptedException e) {
            Logger.error(MainActivity.TAG, "interrupted");
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.lockScreenOrientation(activity);
        activity.getFab().hide();
        activity.showProgressMessage(activity.getResources().getString(R.string.loading));
    }

    @Override
    protected void onPostExecute(Void nothing) {
        activity.hideProgress();

        AppUtils.unlockScreenOrientation(activity);

        activity.openEditor(documentId, bitmap, imageView);
        activity.getFab().show();
    }
}

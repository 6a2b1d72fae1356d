/*
 * The export runs as three AsyncTask steps: an optional progress indicator on the main thread, the
 * PNG save in the background, then a main-thread step that hides progress and calls the callback
 * or shows an error toast. A null Uri is the only failure signal passed from the background step.
 */
package com.ixneren.photobooth.lib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.photosuite.editor.PhotoExporter;

import java.io.File;
import java.io.IOException;

/**
 * Writes the bitmap as a PNG off the main thread and passes its file Uri to the callback.
 */
class ExportImageTask extends AsyncTask<Void, Void, Uri> {
	final PhotoboothActivity activity;
	final boolean showProgress;
	final String filePath;
	final Bitmap bitmap;
	final PhotoboothActivity.UriCallback callback;
	
	ExportImageTask(PhotoboothActivity activity,
			boolean showProgress,
			String filePath,
			Bitmap bitmap,
			PhotoboothActivity.UriCallback callback) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.filePath = filePath;
		this.bitmap = bitmap;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		// Progress is shown only when requested, but hideProgress is called after every export
		// that reaches onPostExecute with a live activity.
		if (showProgress) {
			activity.showProgress();
		}
	}
	
	@Override
	protected Uri doInBackground(Void... params) {
		try {
			PhotoExporter.savePng(filePath, bitmap);
			File imageFile = new File(filePath);
			return Uri.fromFile(imageFile);

		} catch (IOException e) {
			Logger.error(PhotoboothActivity.TAG, "IOException while exporting photobooth image", e);
			LogRegistry.getLogger().logException(e);
		}
		// Reached only after an IOException; null makes onPostExecute show the error toast instead
		// of calling the callback.
		return null;
	}
	
	@Override
	protected void onPostExecute(Uri uri) {
		// A destroyed activity gets neither the callback nor the toast.
		if (AppUtils.isActivityDestroyed(activity)) {
			return;
		}
		activity.hideProgress();
		if (uri != null) {
			callback.onExported(uri);
		} else {
			Toast.makeText(activity, activity.getString(StringResources.error_export_photobooth_image), Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Prepares the sharing step for a rendered video. In the background it copies the video to the
 * gallery and asks the media scanner for a content URI. On the UI thread it falls back to a file
 * URI when the scan gives none. If the render dialog is still showing, it fills the dialog with a
 * share sheet plus a save-to-gallery item, then animates the progress view away.
 */
package com.ixneren.facechanger2.editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaScanHelper;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.ShareSheet;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.DocumentStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

class ShareIntentTask extends AsyncTask<Void, Void, Uri> {
	
	final MakingOfController controller;
	final Context context;
	String savedPath;
	
	ShareIntentTask(MakingOfController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	protected Uri doInBackground(Void... params) {
		Thread.currentThread().setName("startShareIntentTask");
		
		// A null context ends the task early; onPostExecute then returns at its own null check and
		// nothing is shown.
		if (context==null) {
			return null;
		}
		
		savedPath = DocumentStorage.getVariantPath(context, MakingOfController.DOC_TYPE, controller.documentId);
		String scannerDestPath = DocumentStorage.getBaseVariantPath(context, MakingOfController.DOC_TYPE, controller.documentId);
		
		// Starts as the destination path, so the scan below still runs on that path when copying
		// throws.
		String finalMoviePath = scannerDestPath;
		try {
			// Every Throwable from the copy is caught, logged and counted, so a failed copy never
			// stops the share step.
			finalMoviePath = AppUtils.copyToGallery(context, savedPath, scannerDestPath);
			AnalyticsFactory.getAnalytics().trackEvent("copiedVideoToGallery", true);
		} catch (Throwable e) {
			AnalyticsFactory.getAnalytics().trackEvent("copiedVideoToGallery", false);
			Logger.error(MakingOfController.TAG, "Error copying media to gallery: ", e);
			LogRegistry.getLogger().logMessage("scannerDestPath: "+finalMoviePath);
			LogRegistry.getLogger().logException(e);
		}
		
		// A null scan result is handled in onPostExecute.
		return MediaScanHelper.scanFile(context, finalMoviePath, 5000);

	}
	
	@Override
	protected void onPostExecute(Uri uri) {
		if (context==null) {
			return;
		}
		
		if (uri==null) {
			Logger.warn(MakingOfController.TAG, "Could not get Media content resolver URI for file. Using file itself. YT sharing won't work.");
			// Falls back to a URI for the rendered file at savedPath, which doInBackground set
			// before this runs.
			uri = StorageDirs.getFileUri(context, new File(savedPath));
		}
		
		// If the dialog was dismissed or reset during the background work, the URI is dropped and
		// no share UI appears.
		if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
			final ArrayList<Uri> outputFileUris = new ArrayList<Uri>(1);				
			outputFileUris.add(uri);
			
			final String shareText = String.format(Locale.getDefault(),
					context.getString(R.string.share_text), context.getString(R.string.app_name),
					context.getString(R.string.share_text_market_link));
			
			
			final Intent shareIntent = AppUtils.createShareIntent(context, outputFileUris, shareText);
			final ShareSheet shareSheet = new ShareSheet(controller.getActivity(), shareIntent);
			shareSheet.setPackageFilters("com.whatsapp", "com.google.android.apps.babel", "com.google.android.gm", "com.facebook", "com.google.android.youtube","com.instagram.android");
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View saveToGalleryView = inflater.inflate(R.layout.common_code_item_save_to_gallery, null);
			// Stored on the controller so ShareTargetListener can switch them to the saved state
			// when the gallery item is tapped.
			controller.saveLabel = (TextView) saveToGalleryView.findViewById(R.id.save_to_gallery_label);
			controller.saveButton = (SaveButton) saveToGalleryView.findViewById(R.id.save_to_gallery_button);
			
			saveToGalleryView.setClickable(false);
			controller.saveButton.setState(SaveButton.State.SAVE);
			controller.saveLabel.setText(context.getString(R.string.save_to_gallery));
			
			shareSheet.addCustomView(saveToGalleryView);
			
			final ViewGroup shareGrid = (ViewGroup) controller.progressDialog.findViewById(R.id.render_share_grid_container);
			View createdView = shareSheet.create();
			shareGrid.addView(createdView);
			
			shareSheet.setListener(new ShareTargetListener(ShareIntentTask.this, shareIntent));
			
			View progressView = controller.progressDialog.findViewById(R.id.render_progress_wrapper);
			// If startRender or the service connection has already hidden the progress view, the
			// grid simply appears. Otherwise the view collapses vertically over 120 ms before
			// ShareGridAnimationListener slides the grid in.
			if (progressView.getVisibility()==View.VISIBLE) {
				ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0);
				anim.setDuration(120);
				anim.setAnimationListener(new ShareGridAnimationListener(ShareIntentTask.this, progressView, shareGrid));
				
				progressView.startAnimation(anim);
			}
			
		}
		
		
	}

	/**
	 * Launches the chosen share target, then resets the controller, which dismisses the dialog and
	 * re-enables the menu and banner ad.
	 */
	final void startShareActivity(Intent intent) {
		controller.getActivity().startActivity(intent);
		controller.resetState();
	}
}

/*
 * Helpers for the editor's export and share flow: a free-space check and its error message,
 * turning an exported file into a media-scanned Uri, finding the first installed app from a list,
 * and building the share dialog. The dialog always leads with a save-to-gallery target, whose
 * completion listener switches the inline button to its saved state. The Ixneren option is added
 * only under the debug overlay flag.
 */
package com.ixneren.photosuite.editor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.startup.FeatureFlags;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaScanHelper;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.ShareBuilder;

import java.io.IOException;
import java.util.ArrayList;

public class EditorUtils {
	public static final String faceChangerPackage = IxnerenAppInfo.FACE_CHANGER.getPackageName();

	/**
	 * Check if there is space for the document.
	 */
	public static boolean hasEnoughStorage() {
		long freeBytes = AppUtils.getFreeStorageBytes();
		// The threshold is 10 MiB (10 × 1024 × 1024 bytes), and free space must be strictly
		// greater, so exactly 10 MiB counts as not enough.
		long requiredBytes = 10485760L;

		return freeBytes > requiredBytes;
	}

	/**
	 * Show error if out of storage.
	 */
	public static void showNoStorageError(Context c) {
		AppUtils.showMessage(c, StringIds.error_no_storage,
				StringIds.error_no_space_error_sd_card);
	}

	public static Uri getShareableUri(Context c, String outputFile)
			throws IOException {
		// The export path takes the output file's own extension and is then scanned so the
		// returned Uri can be shared; an IOException reaches the caller.
		String path = AppUtils.getExportPath(c, outputFile, FileUtils.getExtension(outputFile));
		return MediaScanHelper.scanFile(c, path, 5000L);
	}

	/**
	 * Packages are tried in array order and the first one the package manager knows wins; an empty
	 * array or no installed match returns null.
	 */
	public static ApplicationInfo findInstalledApp(Context c, String[] appPackages) {
		PackageManager packageManager = c.getPackageManager();
		for(String packageName : appPackages){
			try {
				return packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Not installed, try the next package.
			}
		}

		return null;
	}

	public static ShareBuilder createShareDialog(Activity activity,
			ArrayList<Uri> uris) {
		// The market-link string is looked up by name in the running package rather than by a
		// compiled id, so each product supplies its own; getIdentifier yields 0 when it is absent,
		// which the check below reports.
		int productMarketLinkStringId = activity.getResources().getIdentifier(
				"share_text_market_link", "string",
				AppUtils.getPackageName(activity));
		Logger.checkTrue(productMarketLinkStringId != 0,
				"Product must define share_text_market_link string!");

		String emailToShareWith = activity.getResources().getString(
				StringIds.share_drawing);
		// share_text is a format string filled with the app name first and the market link second.
		String messageToShareWith = String.format(activity
				.getString(StringIds.share_text), activity
				.getString(StringIds.app_name), activity
				.getString(productMarketLinkStringId));

		final LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View saveToGalleryView = inflater.inflate(
				LayoutIds.common_code_item_save_to_gallery, null);

		TextView statusText = (TextView) saveToGalleryView
				.findViewById(ViewIds.save_to_gallery_label);
		SaveButton saveButton = (SaveButton) saveToGalleryView
				.findViewById(ViewIds.save_to_gallery_button);

		saveToGalleryView.setClickable(false);
		// The button starts in SAVE because SaveToGalleryListener returns early once the state is
		// SAVED, so only the first completion marks it.
		saveButton.setState(SaveButton.State.SAVE);

		statusText.setText(activity.getString(StringIds.save_to_gallery));

		// The listener is told whether more than one Uri is shared so it can pick the plural toast
		// text.
		ShareBuilder.ShareTarget saveToGalleryTarget = new ShareBuilder.ShareTarget("save",
				saveToGalleryView, createSaveToGalleryHandler(activity,
						uris.size() > 1, statusText, saveButton));

		ShareBuilder.ShareTarget[] targets;
		// The Ixneren share option appears only when the debug overlay flag is on.
		if (FeatureFlags.isDebugOverlay()) {
			targets = new ShareBuilder.ShareTarget[] { saveToGalleryTarget,
					createIxnerenShareOption(activity) };
		} else {
			targets = new ShareBuilder.ShareTarget[] { saveToGalleryTarget };
		}

		return ShareBuilder.create(activity, targets, uris, emailToShareWith,
				messageToShareWith, ShareBuilder.MediaType.PHOTO);
	}

	private static ShareBuilder.ShareTarget createIxnerenShareOption(Activity activity) {
		return new ShareBuilder.ShareTarget("ixneren", StringIds.share_with_ixneren_title,
				DrawableIds.ic_podium_grey, new IxnerenShareHandler(activity));
	}

	private static ShareBuilder.ShareCompletionListener createSaveToGalleryHandler(
			Activity activity,
			boolean multipleItems, TextView statusText,
			SaveButton saveButton) {
		return new SaveToGalleryListener(saveButton, multipleItems,
				statusText, activity);
	}
}

/*
 * Camera intent provider that returns a plain MediaStore image capture intent, with no output
 * location extra added.
 */
package com.ixneren.photobooth.lib;

import android.content.Intent;
import android.provider.MediaStore;

class ImageCaptureIntentProvider implements PhotoboothActivity.CameraIntentProvider {
	final PhotoboothActivity activity;
	
	ImageCaptureIntentProvider(PhotoboothActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Intent createIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
	}
}

/*
 * Export callback that finishes the activity with the exported image's Uri, for the
 * FaceChangerClickListener export path.
 */
package com.ixneren.photobooth.lib;

import android.net.Uri;

class FaceUriResultListener implements PhotoboothActivity.UriCallback {
	final FaceChangerClickListener owner;
	
	FaceUriResultListener(FaceChangerClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onExported(Uri uri) {
		owner.activity.finishWithImageUri(uri);
	}
}

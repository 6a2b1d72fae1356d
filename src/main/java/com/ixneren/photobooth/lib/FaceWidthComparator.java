/*
 * Comparator that sorts detected face areas from widest to narrowest.
 */
package com.ixneren.photobooth.lib;

import com.ixneren.common.android.media.model.ImageAreaOfInterest;

import java.util.Comparator;

class FaceWidthComparator implements Comparator<ImageAreaOfInterest> {
	final DetectFaceFromFileTask detectTask;
	
	FaceWidthComparator(DetectFaceFromFileTask detectTask) {
		this.detectTask = detectTask;
	}
	
	@Override
	public int compare(ImageAreaOfInterest lhs, ImageAreaOfInterest rhs) {
		// Swapping the arguments gives descending order: for widths 0.3 and 0.6,
		// Float.compare(0.6, 0.3) is positive, so 0.3 sorts after 0.6.
		return Float.compare(rhs.toRectF().width(), lhs.toRectF().width());
	}
}

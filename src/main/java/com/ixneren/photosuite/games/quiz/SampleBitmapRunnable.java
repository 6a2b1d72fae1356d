/*
 * Runs on the UI thread to show a loaded quiz image, reveal the answer views and possibly build
 * the share image, or to set up a retry when sampling returns null.
 */
package com.ixneren.photosuite.games.quiz;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.resources3.StringIds;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;

class SampleBitmapRunnable implements Runnable {
	final QuizImageLoadCallback owner;
	final String path;
	final String fallbackPath;

	SampleBitmapRunnable(QuizImageLoadCallback owner, String path, String fallbackPath) {
		this.owner = owner;
		this.path = path;
		this.fallbackPath = fallbackPath;
	}

	@Override
	public void run() {
		int sampleSize = 4;
		Bitmap bitmap = BitmapHelper.loadImage(path, sampleSize, 1);
		if (bitmap != null) {
			// The first question shows its image at once; later ones slide in while the old image
			// slides out.
			if (owner.index == 0) {
				owner.activity.quizImage.setBitmap(bitmap);
			} else {
				owner.activity.quizImage.transitionToBitmap(bitmap);
			}

			owner.activity.answersEnabled = true;

			for (int i=0; i< owner.activity.answerViews.length; ++i) {
				owner.activity.answerViews[i].setVisibility(View.VISIBLE);
				// Each answer grows from zero to full height, pivoted at its left edge and
				// vertical middle. With a 120 ms stagger and 200 ms runs, four answers start at 0,
				// 120, 240 and 360 ms, and the last ends at 560 ms.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,0,1,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setStartOffset(i * 120);
				scaleAnimation.setDuration(200);
				owner.activity.answerViews[i].startAnimation(scaleAnimation);
			}

			// The smaller sample path goes on to loadBitmap.
			owner.activity.loadBitmap(fallbackPath);

			// The share image is built only on a forced load or when none exists yet.
			if (owner.forceLoad || (owner.activity.shareBitmap == null)) {
				owner.activity.saveImage(bitmap,
						owner.activity.quiz.getTitle().getCurrentLocaleString(),
						owner.activity.getString(StringIds.app_name));
			}
		} else {
			LogRegistry.getLogger().logException(new IllegalStateException("Couldn't sample bitmap even after " + sampleSize + " tries. Path: " + path));
			// The retry uses the same index and forceLoad as the failed attempt.
			owner.activity.setupImageRetry(owner.index, owner.forceLoad);
		}
	}
}

/*
 * Loads an image from a path on a background thread and keeps the result for the editor to read.
 * load() records the path, clears any previous bitmap and starts a LoadThread. The thread picks a
 * reader by the path's ending and reports through LoadCallback on that worker thread, not on the
 * caller's thread. Paths ending in "rbf" go through BitmapFile; any other path is decoded by
 * BitmapHelper with a power-of-two sample size from computeSampleSize.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.geometry.MathUtils;

import java.io.IOException;

public class BitmapLoader {
	private static final String TAG = "S";

	private String path;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private boolean loading = false;
	private Paint drawPaint = new Paint();
	private Paint scalePaint = new Paint();
	private Paint maskPaint = new Paint();
	private Context context;

	public BitmapLoader(final Context context) {
		this.context = context;
		drawPaint.setFilterBitmap(true);
		scalePaint.setFilterBitmap(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * getHeight and getWidth dereference the bitmap directly, so call them only after isLoaded
	 * returns true.
	 */
	public int getHeight() {
		return bitmap.getHeight();
	}
	
	public int getWidth() {
		return bitmap.getWidth();
	}
	
	public boolean isLoaded() {
		return bitmap != null;
	}
	
	public void setBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * The bitmap is cleared before the thread starts, so isLoaded stays false until the worker
	 * stores a result.
	 */
	public void load(final String path, final LoadCallback callback) {
		this.path = path;
		this.bitmap = null;
		this.loading = true;
		new LoadThread(callback).start();
	}

	public interface LoadCallback {
		public void onLoaded();
		public void onError(final Throwable t);
	}
	
	class LoadThread extends Thread {
		private LoadCallback callback;
		public LoadThread(final LoadCallback callback) {
			this.callback = callback;
		}
		
		private void notifyResult(final Throwable result) {
			if (callback != null) {
				if (result == null) {
					callback.onLoaded();
				} else {
					callback.onError(result);
				}
			}
		}
		
		@Override
		public void run() {
			try {
				loading = true;

				final String lowerCasePath = path;
				
				// This branch reports out-of-memory, I/O and any other throwable through onError,
				// but only the last kind also goes to the exception logger.
				if (path.endsWith("rbf")) {
					try {
						PerfTimer perfTimer = PerfTimer.start("load raw");
						bitmap = BitmapFile.loadBitmap(path);
						perfTimer.stop();
						Logger.info(TAG, perfTimer.toString());
						notifyResult(null);
						
					} catch (OutOfMemoryError oom) {
						notifyResult(oom);
					} catch (IOException ioe) {
						notifyResult(ioe);
					} catch (Throwable t) {
						LogRegistry.getLogger().logException(t);
						notifyResult(t);
					}
				} else {
					Bitmap loadImageFile = BitmapHelper.loadImageFile(lowerCasePath, getSampleSize(lowerCasePath), 2);
					if (null != loadImageFile) {
						bitmap = loadImageFile;
						notifyResult(null);
					} else { //something went wrong
						// A null decode is turned into an IOException so the caller hears of it
						// through onError.
						notifyResult(new IOException("Can't load bitmap"));
					}
				}
				
			} finally {
				loading = false;
			}
		}
	}

		/**
		 * Returns 1 when BitmapFile.exists accepts the path, and falls back to the dimension-based
		 * size if that check throws. Otherwise it divides the larger side by 2048 times the screen
		 * density and rounds the ratio. highestOneBit floors that to a power of two, and the size
		 * is then doubled until both sides, divided by it, fit in 2048 pixels. Example: a
		 * 5000x3000 image starting at 2 is 2500 wide, over the limit, so the size doubles to 4 and
		 * gives 1250x750.
		 */
		public static int computeSampleSize(final Context context, final String path) {
			try {
				if (BitmapFile.exists(path)) {
					return 1;
				}
			} catch (IOException e) {
				Logger.warn(TAG, "Could not determine file type: " + path, e);
			}
			
			final int imgSize = (int) (2048 * AppUtils.getDensity());
			final Point imageDimensions = BitmapHelper.getImageDimensions(path);
			final float scaleRatio = MathUtils.max(imageDimensions.x/(float)imgSize, imageDimensions.y/(float)imgSize);
			int detectedSampleSize = Math.max(1, MathUtils.round(scaleRatio));
			int sampleSize = Integer.highestOneBit(detectedSampleSize);
	        while (imageDimensions.x / sampleSize > 2048 || imageDimensions.y / sampleSize > 2048) {
	            sampleSize *= 2;
	        }
	        return sampleSize;
		}
		
		public int getSampleSize(final String path) {
			return computeSampleSize(this.context, path);
		}

}

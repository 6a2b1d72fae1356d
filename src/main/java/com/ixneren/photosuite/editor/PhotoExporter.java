/*
 * Renders a stored document into a PNG inside that document's directory and returns the file's
 * path. exportImage loads the document and reuses a file already written there. Otherwise
 * renderImage takes the cached or stored edited bitmap, shrinks it to the chosen export size and
 * lays the document's frame over it, and savePng writes the result. Failures are logged and
 * returned as null.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.BitmapFile;
import com.ixneren.common.android.media.model.Frame;
import com.ixneren.photosuite.editor.model.Document;
import app.content.unlock.ContentItemCatalog;
import app.resources3.StringIds;
import app.startup.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoExporter {
	private static final String TAG = "Q";

	/**
	 * These are static, so every render reuses the same paint and the same pair of rectangles.
	 */
	private static Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static Rect srcRect = new Rect();
	private static Rect dstRect = new Rect();
	

	public static enum ExportSize {
		SMALL,
		MEDIUM,
		FULL
	}
	
	public static ExportResult exportImage(final Context context, final String id, final ExportSize exportSize) {
		final Document document = DocumentStorage.loadDocument(context, id);
		if (document == null) {
			LogRegistry.getLogger().logException(new IllegalStateException("Couldn't load document to export. Id ["+id+"]"));
			return null;
		}
		try {
			final String path = getExportPath(context, id);
			File file = new File(path);
			// An existing file is returned as is, whatever exportSize asks for. deleteExport
			// removes the file so that the next call renders it again.
			if (!file.exists()) {
				Logger.info(TAG, "rendering image");
				Bitmap bitmap = renderImage(context, document, id, exportSize);
				savePng(path, bitmap);
			} else {
				Logger.info(TAG, "Returning existing exported file.");
			}
			
			// The URI starts out null, and callers can fill it in later with setUri.
			return new ExportResult(path, null);
		} catch (IOException e) {
			LogRegistry.getLogger().logException(e);
			Logger.error(TAG, "failed generating png", e);
			return null;
		}
	}

	private static String getExportPath(final Context context,
			final String documentId) {
		final String str = context.getString(StringIds.app_name);
		return FileUtils.joinPath(DocumentStorage.getDocumentDir(context, documentId), str + "_" + documentId + ".png");
	}

	public static void savePng(final String path, final Bitmap bitmap) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// PNG is lossless, so the quality value of 100 has no effect. The stream is closed in
			// finally even if compression throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			Logger.info(TAG, "created png: "+path);
		} finally {
			if (null != fos) {
				fos.close();
			}
		}
	}
	
	public static void deleteExport(final Context context, final String id) {
		FileUtils.deleteFile(getExportPath(context, id));
	}
	
	public static void saveJpg(final String path, final Bitmap bitmap) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			Logger.info(TAG, "created jpg: "+path);
		} finally {
			if (null != fos) {
				fos.close();
			}
		}
	}
	
	private static Bitmap renderImage(final Context context, final Document document, final String id,
			final ExportSize exportSize) throws IOException {
		// load the bitmap
		Bitmap bitmap = DocumentStorage.getCachedBitmap(id);
		if (null == bitmap) {
			bitmap = BitmapFile.loadBitmap(document.getEditedImagePath());
		}
		// scale it down
		if (exportSize != ExportSize.FULL) {
			int size;
			if (exportSize == ExportSize.SMALL) {
				size = AppSettings.getInstance(context).getExportSizeSmall();
			} else {
				size = AppSettings.getInstance(context).getExportSizeMedium();
			}
			
			float scaleFactor;
			int srcWidth = bitmap.getWidth();
			int srcHeight = bitmap.getHeight();
			// This step only shrinks and never enlarges. The longer side becomes size, and the
			// other side scales by the same factor, truncated to an int by the compound
			// assignment. Example: size 1024 on a 4000x3000 image gives a factor of 0.256 and a
			// 1024x768 result. A square image takes the else branch.
			if (size < Math.max(srcWidth, srcHeight)) {
				if (srcWidth > srcHeight) {
					scaleFactor = (float)size/srcWidth;
					srcWidth = size;
					srcHeight *= scaleFactor;
				} else {
					scaleFactor = (float)size/srcHeight;
					srcWidth *= scaleFactor;
					srcHeight = size;
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, srcWidth, srcHeight, true);
			}
		}
		
		// add frame
		final String frameId = document.getFrameId();
		if (frameId != null && !frameId.equals("no_frame")) {
			Frame frame = ContentItemCatalog.getInstance(context).getFrame(frameId);
			// An unknown frame id is logged, and the unframed bitmap is exported instead of
			// failing.
			if (frame == null) {
				IllegalStateException ex = new IllegalStateException("Failed to find frame with id: "+frameId);
				LogRegistry.getLogger().logException(ex);
				return bitmap;
			}
			Bitmap frameBitmap;
			if (frame.getImageUri().isFromResources()) {
				final int frameImageResourceId = frame.getImageUri().getResourceId(context);
				frameBitmap = BitmapFactory.decodeResource(context.getResources(), frameImageResourceId);
			} else {
				frameBitmap = BitmapFactory.decodeFile(DocumentStorage.getFrameImagePath(context, frame));
			}

			// Each matrix holds four x,y boundaries that split the frame into three columns and
			// three rows. Entry 3 of the destination matrix is used as the output width and
			// height.
			int[][][] computeCropMatrices = FrameCropCalculator.computeCropMatrices(frame, frameBitmap, -1, -1, bitmap, 1);
			int[][] srcMatrix = computeCropMatrices[0];
			int[][] dstMatrix = computeCropMatrices[1];
			
			int imageW = (int) dstMatrix[3][0];
			int imageH = (int) dstMatrix[3][1];
			
			// RGB_565 has no alpha channel, so the output is opaque.
			Bitmap framedBitmap = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.RGB_565);
			
			Canvas canvas = new Canvas(framedBitmap);
			// The photo is drawn first so that the frame pieces cover its edges. Its offset is the
			// frame's positioning fraction times the output size, scaled by how far the first
			// border's share of the size changed from source to destination.
			canvas.drawBitmap(bitmap, 
					frame.getPositioningInfo(0) * imageW * ((float)dstMatrix[1][0]/dstMatrix[3][0]/((float)srcMatrix[1][0]/srcMatrix[3][0])), 
					frame.getPositioningInfo(1) * imageH * ((float)dstMatrix[1][1]/dstMatrix[3][1]/((float)srcMatrix[1][1]/srcMatrix[3][1]))			
					, null);
			
			// Draws the frame as a 3x3 grid: cell (x, y) maps the source span between boundaries x
			// and x+1 and between y and y+1 onto the matching destination span, with bitmap
			// filtering.
			for (int y = 0; y < 3; y++) {
				for (int x = 0; x < 3; x++) {
					srcRect.set(
							srcMatrix[x][0], 
							srcMatrix[y][1],
							srcMatrix[x + 1][0],
							srcMatrix[y + 1][1]);

					dstRect.set((int)(dstMatrix[x][0]), (int)(dstMatrix[y][1]), (int)(dstMatrix[x + 1][0]), (int)(dstMatrix[y + 1][1]));
					canvas.drawBitmap(frameBitmap, srcRect, dstRect, filterPaint);
				}
			}
			return framedBitmap;
		}
		
		return bitmap;
	}
	
	public static class ExportResult {
		private String path;
		private Uri uri;
		public ExportResult(String path, Uri uri) {
			this.path = path;
			this.uri = uri;
		}
		public void setUri(Uri uri) {
			this.uri = uri;
		}
		public Uri getUri() {
			return uri;
		}
		public String getPath() {
			return path;
		}
	}
}

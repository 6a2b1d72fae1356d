/*
 * Merges an image cursor and a video cursor into one stream of PhotoshootMediaInfo items, choosing
 * at each step the item with the later date taken. Each cursor keeps one read-ahead item; peekNext
 * shows the chosen one and next replaces it with that cursor's following row, while position
 * counts the steps taken. moveToFirst must run before peekNext or next, and close releases both
 * cursors.
 */
package com.ixneren.common.android.photoshoot;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;

import com.ixneren.common.android.image.MediaInfo;
import com.ixneren.common.android.video.VideoConfig;

import java.io.IOException;

class ImageCursorMerger {
	/**
	 * Slot numbers into the column-index arrays: slot 0 holds positions in the primary cursor,
	 * slot 1 in the secondary.
	 */
	private final int primaryCursorIndex = 0;
	private final int secondaryCursorIndex = 1;
	private final int totalCount;
	/**
	 * Steps taken since moveToFirst; -1 until moveToFirst finds a row.
	 */
	private int position = -1;

	
	/**
	 * Read-ahead row of each cursor not yet consumed by next; null once that cursor is empty or
	 * exhausted.
	 */
	private PhotoshootMediaInfo secondaryImage = null;
	private PhotoshootMediaInfo primaryImage = null;
	
	private final Cursor primaryCursor;
	private final Cursor secondaryCursor;
	private final Context appContext;
	private int[] dataColumnIndexes = new int[2];
	private int[] orientationColumnIndexes = new int[2];
	private int[] bucketNameColumnIndexes = new int[2];
	private int[] dateTakenColumnIndexes = new int[2];
	private int[] longitudeColumnIndexes = new int[2];
	private int[] latitudeColumnIndexes = new int[2];
	
	
	ImageCursorMerger(Context context, Cursor primaryCursor, Cursor secondaryCursor) {
		super();
		this.appContext = context.getApplicationContext();
		this.primaryCursor = primaryCursor;
		this.secondaryCursor = secondaryCursor;
		
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so both
		// cursors must be queried with these columns.
		dataColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.DATA);
		orientationColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.ORIENTATION);
		bucketNameColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME);
		dateTakenColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.DATE_TAKEN);
		longitudeColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.LONGITUDE);
		latitudeColumnIndexes[primaryCursorIndex] = primaryCursor.getColumnIndexOrThrow(Images.Media.LATITUDE);
		
		
		dataColumnIndexes[secondaryCursorIndex] = secondaryCursor.getColumnIndexOrThrow(Images.Media.DATA);
		bucketNameColumnIndexes[secondaryCursorIndex] = secondaryCursor.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME);
		//the secondary (video) cursor has no orientation column
		dateTakenColumnIndexes[secondaryCursorIndex] = secondaryCursor.getColumnIndexOrThrow(Images.Media.DATE_TAKEN);
		longitudeColumnIndexes[secondaryCursorIndex] = secondaryCursor.getColumnIndexOrThrow(Images.Media.LONGITUDE);
		latitudeColumnIndexes[secondaryCursorIndex] = secondaryCursor.getColumnIndexOrThrow(Images.Media.LATITUDE);
		
		
		totalCount = primaryCursor.getCount() + secondaryCursor.getCount();
	}

	/**
	 * Read the next media item from a cursor
	 * @return the media info, or null if the cursor has no more rows
	 */
	private PhotoshootMediaInfo readImage(Cursor cursor, int cursorId) {
		// The cursor must sit one row before the row wanted, which moveToFirst arranges by
		// stepping back.
		if (!cursor.moveToNext()) {
			return null;
		}
		
		String imagePath = cursor.getString(dataColumnIndexes[cursorId]);
		String bucket = cursor.getString(bucketNameColumnIndexes[cursorId]);
		long dateTaken = cursor.getLong(dateTakenColumnIndexes[cursorId]);
		double longitude = cursor.getDouble(longitudeColumnIndexes[cursorId]);
		double latitude = cursor.getDouble(latitudeColumnIndexes[cursorId]);
		
		int orientation;

		// Images read orientation from the cursor; videos look it up by file path through
		// VideoConfig.
		if (cursorId == primaryCursorIndex) {
			orientation = cursor.getInt(orientationColumnIndexes[cursorId]);
		} else {
			orientation = 0;

			try {
				orientation = VideoConfig.getInstance().getIntValue(imagePath);
			} catch (IOException ex) {
				// orientation stays 0
			}
		}
		

		MediaInfo.MediaType mediaType = cursorId == secondaryCursorIndex ? MediaInfo.MediaType.VIDEO : MediaInfo.MediaType.IMAGE;
		
		return new PhotoshootMediaInfo(imagePath, null, dateTaken, bucket, longitude, latitude, orientation,
				mediaType);
	}
	
	/**
	 * Returns without consuming; heads dated 500 (primary) and 300 (secondary) give the primary,
	 * equal dates also give the primary, and null means both cursors are done.
	 */
	PhotoshootMediaInfo peekNext() {
		if (primaryImage == null) {
			return secondaryImage;
		}
		if (secondaryImage == null) {
			return primaryImage;
		}
		
		//on equal dates, the primary image comes first
		if (primaryImage.getDateTaken() >= secondaryImage.getDateTaken()) {
			return primaryImage;	
		}
		
		return secondaryImage;
	}
	
	/**
	 * With 3 images and 2 videos, true after the fifth next call.
	 */
	boolean isAtEnd() {
		return position == totalCount;
	}
	
	boolean isAtStart() {
		return position == 0;
	}

	boolean isAtLast() {
		return position == totalCount - 1;
	}

	/**
	 * Loads the first row of each cursor as its head and sets position to 0; with both cursors
	 * empty it returns false and leaves position as it was.
	 */
	boolean moveToFirst() {
		boolean primaryHasData = primaryCursor.moveToFirst();
		if (primaryHasData) {
			primaryCursor.moveToPrevious();
			primaryImage = readImage(primaryCursor, primaryCursorIndex);
		} else {
			primaryImage = null;
		}
		
		boolean secondaryHasData = secondaryCursor.moveToFirst();
		if (secondaryHasData) {
			secondaryCursor.moveToPrevious();
			secondaryImage = readImage(secondaryCursor, secondaryCursorIndex);
		} else {
			secondaryImage = null;
		}
		
		boolean hasData = primaryHasData || secondaryHasData;
		if (hasData) {
			position = 0;
		}
		
		return hasData;
	}

	/**
	 * Advances the cursor whose head peekNext returns, by the same date rule, then counts one
	 * step; once both heads are null it does nothing, so position stops at totalCount.
	 */
	void next() {
		if (primaryImage == null && secondaryImage == null) {
			return;
		}
		
		if (secondaryImage == null) {
			primaryImage = readImage(primaryCursor, primaryCursorIndex);
		} else if (primaryImage == null) {
			secondaryImage = readImage(secondaryCursor, secondaryCursorIndex);
		} else if (primaryImage.getDateTaken() >= secondaryImage.getDateTaken()) {
			primaryImage = readImage(primaryCursor, primaryCursorIndex);
		} else {
			secondaryImage = readImage(secondaryCursor, secondaryCursorIndex);
		}
		
		position++;
	}

	public void close() {
		if (primaryCursor != null) {
			primaryCursor.close();
		}
		if (secondaryCursor != null) {
			secondaryCursor.close();
		}
	}
	
}

/*
 * Picker grid item that pairs media details with the item's origin and an optional section heading
 * for the sectioned grid.
 */
package com.ixneren.photopicker;

import com.ixneren.common.android.SectionedImageGridView;
import com.ixneren.common.android.image.MediaInfo;

/**
 * Adds image source to MediaInfo.
 */
class PickerImage extends MediaInfo implements SectionedImageGridView.GridItem {
	/**
	 * sectionName stays null unless passed; it is the section name shown in the grid.
	 */
	private ImageSource source;
	private String sectionName = null;

	/**
	 * Used for items with a content-resolver id and a modification date.
	 */
	PickerImage(
			ImageSource source,
			String sectionName,
			long contentResolverImageId,
			String fullPath,
			MediaInfo.MediaType mediaType,
			long dateModified) {
		super(contentResolverImageId, fullPath, mediaType, dateModified);
		this.source = source;
		this.sectionName = sectionName;
	}

	/**
	 * Path-based item with an explicit media type, a modification date of 0 and no section.
	 */
	PickerImage(ImageSource source, String fullPath, String thumbnailPath, MediaInfo.MediaType mediaType) {
		super(fullPath, thumbnailPath, mediaType, 0L);
		this.source = source;
	}

	/**
	 * Takes no media type; the base class decides it from the two paths.
	 */
	PickerImage(ImageSource source, String sectionName, String fullPath, String thumbnailPath) {
		super(fullPath, thumbnailPath);
		this.source = source;
		this.sectionName = sectionName;
	}

	/**
	 * Same as the four-argument form, but the section stays null.
	 */
	PickerImage(ImageSource source, String fullPath, String thumbnailPath) {
		super(fullPath, thumbnailPath);
		this.source = source;
	}

	@Override
	public String getSectionName() {
		return sectionName;
	}

	public ImageSource getSource() {
		return source;
	}

	/**
	 * Only VIDEO counts; every other media type reports false.
	 */
	public boolean isVideo() {
		return getMediaType() == MediaType.VIDEO;
	}
}

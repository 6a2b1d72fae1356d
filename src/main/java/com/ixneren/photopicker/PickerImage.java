package com.ixneren.photopicker;

import com.ixneren.common.android.SectionedImageGridView;
import com.ixneren.common.android.image.MediaInfo;

/**
 * Adds image source to MediaInfo.
 */
class PickerImage extends MediaInfo implements SectionedImageGridView.GridItem {
	/**
	 * url stays null unless passed; it doubles as the section name shown in the grid.
	 */
	private ImageSource source;
	private String url = null;

	PickerImage(
			ImageSource source,
			String imageId,
			long contentResolverImageId,
			String fullPath,
			MediaInfo.MediaType mediaType,
			long dateModified) {
		super(contentResolverImageId, fullPath, mediaType, dateModified);
		this.source = source;
		this.url = imageId;
	}

	PickerImage(ImageSource source, String fullPath, String thumbnailPath, MediaInfo.MediaType mediaType) {
		super(fullPath, thumbnailPath, mediaType, 0L);
		this.source = source;
	}

	PickerImage(ImageSource source, String url, String fullPath, String thumbnailPath) {
		super(fullPath, thumbnailPath);
		this.source = source;
		this.url = url;
	}

	PickerImage(ImageSource source, String fullPath, String thumbnailPath) {
		super(fullPath, thumbnailPath);
		this.source = source;
	}

	@Override
	public String getSectionName() {
		return url;
	}

	public ImageSource getSource() {
		return source;
	}

	public boolean isVideo() {
		return getMediaType() == MediaType.VIDEO;
	}
}

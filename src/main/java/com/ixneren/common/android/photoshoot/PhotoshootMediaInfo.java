/*
 * Extends MediaInfo with the face rectangles, storage bucket name and coordinates read from
 * MediaStore for one photo or video in a photoshoot. The constructor passes null as the base
 * class's second argument and sets the inherited naturalOrientation from the orientation column.
 */
package com.ixneren.common.android.photoshoot;

import com.ixneren.common.android.image.MediaInfo;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;

import java.util.List;

public class PhotoshootMediaInfo extends MediaInfo {
    private List<ImageAreaOfInterest2> faceRects;
	private String bucketName;
	private double longitude;
	private double latitude;

	/**
	 * Longitude comes before latitude here, the reverse of the getter order below, so callers must
	 * keep this argument order.
	 */
	public PhotoshootMediaInfo(String uri, List<ImageAreaOfInterest2> faceRects, long dateTaken, String bucketName, double longitude, double latitude, int orientation, MediaType mediaType) {
		super(uri, null, mediaType, dateTaken);
		this.faceRects = faceRects;
		this.bucketName = bucketName;
		this.longitude = longitude;
		this.latitude = latitude;
		naturalOrientation = orientation;
	}


    public void setFaceRects(List<ImageAreaOfInterest2> faceRects) {
        this.faceRects = faceRects;
    }

    @Override
    public MediaType getMediaType() {
        // Returns the mediaType field set through the super constructor.
        return this.mediaType;
    }

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "PhotoshootMediaInfo{" +
				"" + super.toString() +
				"faceRects=" + faceRects +
				", bucketName='" + bucketName + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				'}';
	}
}

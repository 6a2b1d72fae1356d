/*
 * Describes one template image: its file name, resource ids, face information and the face rects
 * inside it. setFaceRect builds the rect list one entry at a time, checking it against the face
 * count. PhotoboothTemplateList fills instances through Gson, which matches JSON keys to these
 * field names.
 */
package com.ixneren.photobooth.lib;

import android.graphics.RectF;

import com.ixneren.common.Proguard;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;

import java.util.ArrayList;
import java.util.List;

public class PhotoboothTemplate implements Proguard.Keep {

	private List<RectF> faceRectList;
	private String fileName;
	/**
	 * -1 marks an id that was not set.
	 */
	private int imageResourceId = -1;
	private int thumbnailResourceId = -1;
	private MultipleFaceInformation multipleFaceInformation;
	
	public PhotoboothTemplate() {
	}
	
	public PhotoboothTemplate(String fileName, MultipleFaceInformation multipleFaceInformation) {
		this.fileName = fileName;
		this.multipleFaceInformation = multipleFaceInformation;
	}
	
	public List<RectF> getFaceRects() {
		return faceRectList;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getImageResourceId() {
		return imageResourceId;
	}
	
	public MultipleFaceInformation getMultipleFaceInformation() {
		return multipleFaceInformation;
	}

	public int getThumbnailResourceId() {
		return thumbnailResourceId;
	}

	public void setFaceRect(int index, RectF faceRect) {
		if (faceRectList == null) {
			faceRectList = new ArrayList<RectF>();
		}
		
		// Inserts at index and shifts later rects, so index must be between 0 and the current
		// size. multipleFaceInformation must be non-null. A rect that pushes the count past the
		// face count is already in the list when the exception is thrown.
		faceRectList.add(index, faceRect);
		
		if (faceRectList.size() > multipleFaceInformation.getNumberOfFaces()) {
			throw new IllegalStateException("Added too many rects. File Name [" + fileName + "]. " +
					"Faces in templates: "+multipleFaceInformation.getNumberOfFaces()+" " +
							"Number of rects: " + faceRectList.size());
		}
	}
}

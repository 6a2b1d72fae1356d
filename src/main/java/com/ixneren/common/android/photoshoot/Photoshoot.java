package com.ixneren.common.android.photoshoot;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Represents a set of images, that all may be related
 */
public class Photoshoot implements Proguard.Keep, Cloneable {
	
	private List<PhotoshootMediaInfo> imageInfoList;
	
	private String title;
	
	/**
	 * The comparator is transient, so it is skipped by serialization and rebuilt only by the
	 * constructors.
	 */
	private final transient Comparator<? super PhotoshootMediaInfo> byDateTakenComparator;
	
	public Photoshoot() {
		imageInfoList = new ArrayList<PhotoshootMediaInfo>();
		byDateTakenComparator = new DateTakenComparator(this);
	}
	
	public Photoshoot(List<PhotoshootMediaInfo> imageInfoList) {
		this();
		
		setImageInfoList(imageInfoList);
	}
	
	/**
	 * Adds an image to the photoshoot
	 */
	public void add(PhotoshootMediaInfo mediaInfo) {
		imageInfoList.add(mediaInfo);
		// Sorting after every add keeps the list ordered by date taken, oldest first, which the
		// start, end and last-image getters rely on.
		Collections.sort(imageInfoList, byDateTakenComparator);
	}

	@Override
	public Object clone() {
		Photoshoot clone = new Photoshoot();
		// Copies the list, so adding to the clone leaves this photoshoot unchanged, while the
		// media info objects stay shared between the two.
		clone.imageInfoList = new ArrayList<PhotoshootMediaInfo>(imageInfoList);
		clone.title = title;
		return clone;
	}

	/**
	 * @return the end time of the Photoshoot, at the time the last image was taken
	 */
	public long getEndTime() {
		// Returns -1 for an empty photoshoot, because getLastImage would otherwise throw.
		return imageInfoList.isEmpty() ? -1 : getLastImage().getDateTaken();
	}

	/**
	 * @return the imageInfoList
	 */
	public List<PhotoshootMediaInfo> getImageInfoList() {
		return Collections.unmodifiableList(imageInfoList);
	}

	/**
	 * @return the last image info
	 */
	public PhotoshootMediaInfo getLastImage() {
		// Throws IndexOutOfBoundsException when the photoshoot is empty.
		return imageInfoList.get(imageInfoList.size() - 1);
	}

	/**
	 * @return the start time of the Photoshoot, at the time the first image was taken
	 */
	public long getStartTime() {
		return imageInfoList.isEmpty() ? -1 : imageInfoList.get(0).getDateTaken();
	}

	/**
	 * @return the title, if exists
	 */
	public String getTitle() {
		return title;
	}
	
	public boolean isEmpty() {
		return imageInfoList.size() == 0;
	}

	/**
	 * Replaces the face rects of an image
	 */
	public void setImageInfoFaceRects(int index, List<ImageAreaOfInterest2> faceRects) {
		imageInfoList.get(index).setFaceRects(faceRects);
	}

	/**
	 * Sets the images
	 * @param imageInfoList the imageInfoList to set
	 */
	public void setImageInfoList(List<PhotoshootMediaInfo> imageInfoList) {
		// Starts from a new list, so later changes to the caller's list do not reach this
		// photoshoot.
		this.imageInfoList = new ArrayList<PhotoshootMediaInfo>(imageInfoList.size());
		for (PhotoshootMediaInfo mediaInfo: imageInfoList) {
			// Adding one item at a time sorts after each insert, which costs O(n² log n) for n
			// items but leaves the list ordered.
			add(mediaInfo);
		}
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return number of images in the Photoshoot
	 */
	public int size() {
		return imageInfoList.size();
	}
	
	@Override
	public String toString() {
		return "Photoshoot{" +
		"imageInfoList=" + imageInfoList +
		", title='" + title + '\'' +
		'}';
	}
	
}

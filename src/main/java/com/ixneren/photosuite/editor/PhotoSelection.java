/*
 * Value holder pairing a photo picker tab type with an index, a width and a height; all four are
 * set once in the constructor and are read through getters only, as there are no setters.
 */
package com.ixneren.photosuite.editor;

import com.ixneren.photopicker.PhotoPickerActivity;

public class PhotoSelection {
	private PhotoPickerActivity.IntentBuilder.TabType item;
	private int index;
	private int width;
	private int height;
	
	public PhotoSelection(PhotoPickerActivity.IntentBuilder.TabType item, int index, int width, int height) {
		this.item = item;
		this.index = index;
		this.width = width;
		this.height = height;
	}

	public int getIndex() {
		return index;
	}
	
	public int getWidth() {
		return width;
	}
	
	public PhotoPickerActivity.IntentBuilder.TabType getItem() {
		return item;
	}

	public int getHeight() {
		return height;
	}
}

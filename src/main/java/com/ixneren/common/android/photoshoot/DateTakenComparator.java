/*
 * Orders media items by ascending date taken.
 */
package com.ixneren.common.android.photoshoot;

import java.util.Comparator;

/**
 * Compare two media, by their creation time
 */
class DateTakenComparator implements Comparator<PhotoshootMediaInfo> {
	
	final Photoshoot photoshoot;
	
	DateTakenComparator(Photoshoot photoshoot) {
		super();
		this.photoshoot = photoshoot;
	}

	@Override
	public int compare(PhotoshootMediaInfo lhs, PhotoshootMediaInfo rhs) {
		long lTaken = lhs.getDateTaken();
		long rTaken = rhs.getDateTaken();
		
		// Comparing the longs directly instead of subtracting them yields only -1, 0 or 1 and
		// cannot overflow an int.
		if (lTaken < rTaken) {
			return -1;
		} else if (lTaken == rTaken) {
			return 0;
		} else {
			return 1;
		}
	}

}

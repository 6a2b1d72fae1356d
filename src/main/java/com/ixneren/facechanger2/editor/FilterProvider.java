/*
 * Supplies the editor gallery with a fixed, ordered list of seventeen image filters, with NONE
 * first.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.imagefilters.ImageFilters.FilterType;

public class FilterProvider implements com.ixneren.photosuite.editor.gallery.FilterProvider 
{
	private static final FilterType filters[] = new FilterType[] {
        FilterType.NONE, FilterType.BLOOM, FilterType.CHAMPAIGN,
		FilterType.FRESH, FilterType.ANDY, FilterType.SOFT,
		FilterType.BINARY, FilterType.B_W_1, FilterType.RAINBOW,
		FilterType.NEGATIVE, FilterType.RGB, FilterType.LOMO,
		FilterType.TV_PRO, FilterType.LOFI, FilterType.SEPIA,
		FilterType.B_W, FilterType.VINTAGE
	};

	@Override
	public FilterType[] getFilters() {
		// Returns the shared static array itself, so a caller that writes into it changes the list
		// for every later call.
		return filters;
	}
}

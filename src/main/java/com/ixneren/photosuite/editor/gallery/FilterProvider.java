/*
 * Contract for a source of the image filter types to offer.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.imagefilters.ImageFilters;

public interface FilterProvider {
    ImageFilters.FilterType[] getFilters();
}

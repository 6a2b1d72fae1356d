/*
 * Identifies where a picker item came from; each PickerImage carries one.
 */
package com.ixneren.photopicker;

public enum ImageSource {
    GALLERY,
    FACES,
    VIDEOS,
    FACEBOOK,
    IMAGE_SEARCH,
    INSTAGRAM,
    UNKNOWN,
    IXNEREN
}

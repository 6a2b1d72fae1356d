/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.ixneren.photobooth.lib;

class PhotoboothPlaceholder {
    PhotoboothPlaceholder() {
    }
}

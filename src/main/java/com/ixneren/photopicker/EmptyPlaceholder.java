/*
 * Declares an empty package-private class with no members.
 */
package com.ixneren.photopicker;

class EmptyPlaceholder {
}

/*
 * An empty package-private class with no fields or methods.
 */
package com.ixneren.common.android.video;

class EmptyMarker2 {
}

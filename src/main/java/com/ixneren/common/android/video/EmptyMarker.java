/*
 * Declares a package-private class with no members or behavior.
 */
package com.ixneren.common.android.video;

class EmptyMarker {
}

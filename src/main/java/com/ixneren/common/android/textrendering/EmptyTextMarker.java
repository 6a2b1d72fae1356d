/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.ixneren.common.android.textrendering;

class EmptyTextMarker {
}

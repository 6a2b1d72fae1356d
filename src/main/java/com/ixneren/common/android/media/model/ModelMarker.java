/*
 * Empty package-private class with no fields or methods.
 */
package com.ixneren.common.android.media.model;

class ModelMarker {
}

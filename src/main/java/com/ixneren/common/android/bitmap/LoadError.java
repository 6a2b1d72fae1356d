/*
 * Reasons an image load can fail, carried by ImageLoadResult.
 */
package com.ixneren.common.android.bitmap;

public enum LoadError {
	OUT_OF_MEMORY,
	FILE_NOT_FOUND,
	INVALID_FILE_CONTENT,
	CANCELLED
}

package com.ixneren.common;

/**
 * Receives a result, or a progress value, from a background job.
 */
public interface ProgressListener<T> {
	/**
	 * BaseBitmapCache calls this once per load, on the main thread, possibly with null.
	 */
	void onResult(T result);
}

package com.ixneren.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
	/**
	 * Closes the stream if it is not null, ignoring any error.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		// Swallowing the error lets this run in a finally block without replacing an exception
		// already in flight.
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}
}

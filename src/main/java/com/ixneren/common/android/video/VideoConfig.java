package com.ixneren.common.android.video;

import android.media.MediaMetadataRetriever;
import android.util.TypedValue;

import java.io.IOException;

/**
 * Configuration values for the video rendering process
 */
public class VideoConfig {
  /**
   * Nothing here assigns this field, so getInstance throws until it has been set.
   */
  private static VideoConfig instance;

  public static VideoConfig getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Must call init before getting instance.");
    }
    return instance;
  }

  /**
   * @param name The config name
   */
  public int getIntValue(String name) throws IOException {
    // The video's rotation in degrees, as its metadata gives it.
    return readMetadata(name, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
  }

  /**
   * @param name The config name
   */
  public TypedValue getTypedValue(String name) throws IOException {
    // The video's duration in milliseconds, as a decimal integer value.
    TypedValue value = new TypedValue();
    value.type = TypedValue.TYPE_INT_DEC;
    value.data = readMetadata(name, MediaMetadataRetriever.METADATA_KEY_DURATION);
    return value;
  }

  /**
   * A file that cannot be opened or lacks the key (parseInt of null) gives an IOException.
   */
  private static int readMetadata(String path, int key) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return Integer.parseInt(retriever.extractMetadata(key));
    } catch (RuntimeException e) {
      throw new IOException("Can't read video: " + path, e);
    } finally {
      retriever.release();
    }
  }
}

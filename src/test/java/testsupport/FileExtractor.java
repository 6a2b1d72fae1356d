package testsupport;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device's MediaExtractor reads the tracks of a media file; Robolectric's knows only tracks a test
 * registered. This one reads any file as one track whose samples are the file's bytes in order, each as
 * much as the reader's buffer takes.
 */
@Implements(MediaExtractor.class)
public class FileExtractor {
  /**
   * Empty until a data source is set, so the extractor has no samples before that.
   */
  private byte[] data = new byte[0];
  private int position;
  private int sampleSize;
  private boolean selected;

  @Implementation
  protected void setDataSource(FileDescriptor fd) throws IOException {
    // The caller owns the descriptor and closes it.
    data = new FileInputStream(fd).readAllBytes();
  }

  @Implementation
  protected int getTrackCount() {
    return 1;
  }

  @Implementation
  protected MediaFormat getTrackFormat(int index) {
    MediaFormat format = new MediaFormat();
    format.setString(MediaFormat.KEY_MIME, "application/octet-stream");
    return format;
  }

  @Implementation
  protected void selectTrack(int index) {
    selected = true;
  }

  @Implementation
  protected int getSampleTrackIndex() {
    // −1 means no further sample, which is how MediaExtractor signals the end.
    return selected && position < data.length ? 0 : -1;
  }

  @Implementation
  protected int readSampleData(ByteBuffer buffer, int offset) {
    if (getSampleTrackIndex() < 0) {
      return -1;
    }
    // The rest of the file or what fits after the offset, whichever is smaller. Example: 10000
    // bytes left, capacity 4096, offset 0 gives 4096.
    sampleSize = Math.min(data.length - position, buffer.capacity() - offset);
    buffer.clear();
    buffer.position(offset);
    buffer.put(data, position, sampleSize);
    // Position and limit frame exactly the sample for the reader.
    buffer.position(offset);
    buffer.limit(offset + sampleSize);
    return sampleSize;
  }

  @Implementation
  protected long getSampleTime() {
    // Every sample is stamped at time 0.
    return 0;
  }

  @Implementation
  protected int getSampleFlags() {
    return 0;
  }

  @Implementation
  protected boolean advance() {
    // Moves past the last sample read. Without a read, sampleSize is 0 and advance does not move.
    position += sampleSize;
    sampleSize = 0;
    return getSampleTrackIndex() == 0;
  }
}
